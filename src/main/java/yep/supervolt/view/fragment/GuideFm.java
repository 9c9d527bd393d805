package yep.supervolt.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.yep.supervolt.R;

import app.ble.PrefsStore;

import yep.supervolt.view.BaseFm;
import yep.supervolt.view.activity.GuidePageAct;
import yep.supervolt.view.activity.IndexAct;

/**
 * One page of the guide. pageIndex picks the image, and only page 3 shows the go button.
 */
public class GuideFm extends BaseFm {
    @BindView(R.id.id_fm_guide_pager_group)
    RelativeLayout mGroup;
    @BindView(R.id.id_fm_guide_pager_img)
    ImageView mImg;
    @BindView(R.id.id_fm_guide_pager_go)
    View mButGo;

    public int pageIndex;
    public boolean openIndex = true;

    /**
     * No "openIndex" is stored, so setArguments falls back to true and the go button opens the
     * device list.
     */
    public static GuideFm newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        GuideFm fragment = new GuideFm();
        fragment.setArguments(args);
        return fragment;
    }

    public static GuideFm newInstanceWithOpen(int index, boolean openIndex) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putBoolean("openIndex", openIndex);
        GuideFm fragment = new GuideFm();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {

        return R.layout.fm_guide_page;
    }


    @Override
    public void initView() {
        mButGo.setVisibility(View.GONE);

        // An index outside 0..3 leaves the image unset and the go button hidden.
        switch (pageIndex) {
            case 0:
                mImg.setImageResource(R.mipmap.img_page_1);
                break;
            case 1:
                mImg.setImageResource(R.mipmap.img_page_2);
                break;
            case 2:
                mImg.setImageResource(R.mipmap.img_page_3);
                break;
            case 3:
                mImg.setImageResource(R.mipmap.img_page_4);
                mButGo.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Stores "1" under GuidePageAct's class name to mark the guide as seen, then optionally opens
     * IndexAct, whose first tab is the device list. It always finishes the host activity, so the
     * fragment must be attached.
     */
    @OnClick(R.id.id_fm_guide_pager_go)
    public void onViewClicked() {
        PrefsStore.getInstance().put(GuidePageAct.class.getName(), "1").commit();
        if (openIndex) {
            context.startActivity(new Intent(context, IndexAct.class));
        }
        getActivity().finish();
    }

    /**
     * The Bundle must not be null. Reading here makes pageIndex and openIndex valid before
     * initView runs; missing keys give page 0 and true.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        pageIndex = args.getInt("index", 0);
        openIndex = args.getBoolean("openIndex", true);
    }
}
