/*
 * Inflates a battery panel and provides setters that switch its images and text. setDl shows the
 * charge percentage and animates the embedded BatteryView. setIsDay picks the day or night images
 * and text. setCdAndFd picks images for each flag and starts or stops the DetailOutView frame
 * animation. setIsDay and setCdAndFd write the same arrow, top and bottom images, so whichever
 * runs last decides what shows.
 */
package yep.supervolt.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yep.supervolt.R;

public class DetailBatteryView extends RelativeLayout {

    public TextView dcStateText,dlText;
    public ImageView topImage,bottomImage,fdArrow,cdArrow;
    public DetailOutView outView;
    public RelativeLayout group;
    public BatteryView batteryView;

    public DetailBatteryView(Context context) {
        this(context,null);
    }

    public DetailBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_detail_battery,this);
        topImage = findViewById(R.id.id_detail_top);
        dcStateText = findViewById(R.id.id_detail_dc_state);
        bottomImage = findViewById(R.id.id_detail_bottom_img);
        cdArrow = findViewById(R.id.id_detail_img_jt_1);
        fdArrow = findViewById(R.id.id_detail_img_jt_2);
        outView = findViewById(R.id.id_detail_bg);
        group = findViewById(R.id.id_detail_group);
        batteryView = findViewById(R.id.id_detail_dc_group);
        dlText = findViewById(R.id.id_detail_dc_dl);
    }

    /**
     * The text shows dl as given, while animateTo clamps it, so setDl(120) reads "120%" with a
     * full bar.
     */
    public void setDl(int dl){
        dlText.setText(dl+"%");
        batteryView.animateTo(dl);
    }
    public void setIsDay(boolean isDay){
        if (isDay){
            dcStateText.setText(R.string.str_day);
            cdArrow.setImageResource(R.mipmap.img_detail_center_jt);
            fdArrow.setImageResource(R.mipmap.img_detail_center_jt);
            topImage.setImageResource(R.mipmap.img_detail_center_t_1);
            bottomImage.setImageResource(R.mipmap.img_detail_center_b_1);
        }else {
            dcStateText.setText(R.string.str_night);
            cdArrow.setImageResource(R.mipmap.img_detail_center_jt_2);
            fdArrow.setImageResource(R.mipmap.img_detail_center_jt_2);
            topImage.setImageResource(R.mipmap.img_detail_center_t_2);
            bottomImage.setImageResource(R.mipmap.img_detail_center_b_2);
        }
        // The bar color is set the same way for day and night.
        batteryView.setColorRes(R.color.color_pro);
    }

    /**
     * The background animation runs when either flag is true and stops only when both are false.
     * For example, (true, false) gives cdArrow and topImage their _1 and jt resources, gives
     * fdArrow and bottomImage their _2 ones, and keeps the animation running.
     */
    public void setCdAndFd(boolean isCD, boolean isFD){
        setCdState(isCD);
        setFdState(isFD);
        //设置背景状态
        if(!isCD&&!isFD){
            outView.setShowAnim(false);
        }else{
            outView.setShowAnim(true);
        }
    }

    /**
     * Sets cdArrow and topImage as a pair; setFdState does the same for fdArrow and bottomImage.
     */
    private void setCdState(boolean on){
        if (on){
            cdArrow.setImageResource(R.mipmap.img_detail_center_jt);
            topImage.setImageResource(R.mipmap.img_detail_center_t_1);
        }else {
            cdArrow.setImageResource(R.mipmap.img_detail_center_jt_2);
            topImage.setImageResource(R.mipmap.img_detail_center_t_2);
        }
    }

    private void setFdState(boolean on){
        if (on){
            fdArrow.setImageResource(R.mipmap.img_detail_center_jt);
            bottomImage.setImageResource(R.mipmap.img_detail_center_b_1);
        }else {
            fdArrow.setImageResource(R.mipmap.img_detail_center_jt_2);
            bottomImage.setImageResource(R.mipmap.img_detail_center_b_2);
        }
    }
}
