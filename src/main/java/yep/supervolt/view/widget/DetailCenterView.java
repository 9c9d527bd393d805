/*
 * Compound card with an icon, a title, a state label and three pairs of value and status text. The
 * constructor inflates the layout first, then reads the DetailCenterView XML attributes and
 * applies only the ones that are set, so unset ones keep the layout's own content. setData,
 * setTeState and setState update the card at runtime, and reset puts placeholder dashes back.
 */
package yep.supervolt.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yep.supervolt.R;


public class DetailCenterView extends RelativeLayout {

   public Context context;
   public ImageView iconView;
   public TextView titleView,stateView,te1View,te2View,te3View,te1StateView,te2StateView,te3StateView;
   /**
    * Background from the XML attribute, kept so that setState can restore it after the off
    * background has replaced it.
    */
   public Drawable stateBackground;


    public DetailCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The views must be found before the attributes below are applied to them.
        initViews(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DetailCenterView);

        Drawable icon = typedArray.getDrawable(R.styleable.DetailCenterView_detail_icon);
        String title = typedArray.getString(R.styleable.DetailCenterView_detail_title);
        String state = typedArray.getString(R.styleable.DetailCenterView_detail_state_text);
        stateBackground = typedArray.getDrawable(R.styleable.DetailCenterView_detail_state_bg);

        String te1 = typedArray.getString(R.styleable.DetailCenterView_detail_te_left);
        String te2 = typedArray.getString(R.styleable.DetailCenterView_detail_te_center);
        String te3 = typedArray.getString(R.styleable.DetailCenterView_detail_te_right);
        // Recycled once every value has been read into the locals used below.
        typedArray.recycle();

        //头部icon,状态显示背景，标题
        if(icon != null)iconView.setImageDrawable(icon);
        if(stateBackground != null)stateView.setBackground(stateBackground);
        if(!TextUtils.isEmpty(title))titleView.setText(title);
        if(!TextUtils.isEmpty(state))stateView.setText(state);
        //下半部分的三个数字提示
        if(!TextUtils.isEmpty(te1))te1View.setText(te1);
        if(!TextUtils.isEmpty(te2))te2View.setText(te2);
        if(!TextUtils.isEmpty(te3))te3View.setText(te3);
    }

    /**
     * Shows "--" in all three values and in the state label. It calls setState with isOff false,
     * so the XML background comes back if one was given.
     */
    public void reset(){
        setData("--","--","--");
        setState(false,"--");
    }

    public final void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_detail_center,this);
        iconView = findViewById(R.id.id_view_detail_center_img);
        titleView  = findViewById(R.id.id_view_detail_center_title);
        stateView = findViewById(R.id.id_view_detail_center_state);
        te1View = findViewById(R.id.id_view_detail_center_te1);
        te2View = findViewById(R.id.id_view_detail_center_te2);
        te3View = findViewById(R.id.id_view_detail_center_te3);
        te1StateView = findViewById(R.id.id_view_detail_center_te1_state);
        te2StateView = findViewById(R.id.id_view_detail_center_te2_state);
        te3StateView = findViewById(R.id.id_view_detail_center_te3_state);

    }

    public void setData(String data1,String data2,String data3){
       te1View.setText(data1);
       te2View.setText(data2);
       te3View.setText(data3);
    }

    /**
     * With isOff true, the off drawable replaces the background. With false, the XML background is
     * restored; if none was given, the current background stays, which may still be the off
     * drawable.
     */
    public void setState(boolean isOff,String state){
        stateView.setText(state);
        if(isOff){
            stateView.setBackgroundResource(R.drawable.draw_detail_off);
        }else {
            if(stateBackground != null)stateView.setBackground(stateBackground);
        }
    }

    /**
     * Writes the three status labels in the same order as setData: te1, te2, te3.
     */
    public void setTeState(String state1,String state2,String state3){
        te1StateView.setText(state1);
        te2StateView.setText(state2);
        te3StateView.setText(state3);
    }

}
