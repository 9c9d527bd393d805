/*
 * A vertical view with an image over a text and a progress bar beneath. The layout's top_img
 * drawable is kept as defaultImg so that reset can restore it. Construction ends with reset, so a
 * new view shows the default image, "--" and no bar. setImg and setText change their parts
 * separately, while setPro both shows the bar and sets its level.
 */
package yep.supervolt.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yep.supervolt.R;

/**
 * An image over a text, with a level bar under it that shows once a level is set.
 */
public class TopImgTextView extends LinearLayout {

    public ImageView imgView;
    public TextView textView;
    public ProgressBar proView;
    public Drawable defaultImg;

    public TopImgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_top_img_text, this);
        imgView = findViewById(R.id.id_view_top_img);
        textView = findViewById(R.id.id_view_top_text);
        proView = findViewById(R.id.id_view_top_pro);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TopImgTextView);
        // Kept rather than read again, because setImg replaces the shown image and reset needs the
        // original back.
        defaultImg = array.getDrawable(R.styleable.TopImgTextView_top_img);
        array.recycle();
        reset();
    }

    public void setImg(int resId) {
        imgView.setImageResource(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setPro(int pro) {
        // The bar stays hidden until the first level arrives, and reset hides it again.
        proView.setVisibility(View.VISIBLE);
        proView.setProgress(pro);
    }

    /**
     * Back to the layout's image, "--" and no level, as before any reading.
     */
    public void reset() {
        imgView.setImageDrawable(defaultImg);
        textView.setText("--");
        // Zeroed as well as hidden, so the bar starts empty if a later setPro shows it again.
        proView.setProgress(0);
        proView.setVisibility(View.GONE);
    }
}
