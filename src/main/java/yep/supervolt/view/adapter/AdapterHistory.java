/*
 * Lists string labels, highlights the row matching the selected text, and can print one or two
 * numbers per row followed by a unit. Values are read by row position, so the value lists must
 * line up with the label list. The setters only store state, so the caller has to notify the
 * adapter before rows repaint.
 */
package yep.supervolt.view.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yep.supervolt.R;

import java.util.List;

/**
 * 历史记录列表
 */
public class AdapterHistory extends BaseQuickAdapter<String,BaseViewHolder> {

    public Context context;
    public String selectedItem;
    public List<Float> primaryValues;
    public List<Float> secondaryValues;
    public String unit;

    public AdapterHistory(Context context,@Nullable List<String> data) {
        super(R.layout.adapter_history, data);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        // The highlight uses endsWith, so a row "12" is highlighted when the selection is "Day
        // 12". A null selection becomes the text "null".
        helper.setText(R.id.id_adapter_history_te_1,item);
        //如果有选定 选定项设置不同背景色
        helper.setBackgroundRes(R.id.id_adapter_history_group,
                String.valueOf(selectedItem).endsWith(item)?
                        R.color.color_navigation_on:R.color.color_text_fff);
        // A value list shorter than the labels throws IndexOutOfBoundsException, and that
        // exception is caught and printed here. The row then keeps the text it had before.
        try {
            //如果有主要数据 设置
            if (primaryValues !=null){
                // The third text is hidden first, and the secondary block shows it again only when
                // a second list exists.
                helper.setGone(R.id.id_adapter_history_te_3, false);
                // A float joined to the unit, so 3.5f with unit "V" prints "3.5V".
                helper.setText(R.id.id_adapter_history_te_2, primaryValues.get(helper.getLayoutPosition())+unit);
            }
            //如果有次要数据 设置
            if (secondaryValues !=null){
                helper.setGone(R.id.id_adapter_history_te_3, true);
                helper.setText(R.id.id_adapter_history_te_3, secondaryValues.get(helper.getLayoutPosition())+unit);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 设置选中项及数据
     * @param selectedItem 文字
     * @param primaryValues 需要设置的数据数组
     */
    public void setSelectedData(String selectedItem, List<Float> primaryValues) {
        this.selectedItem = selectedItem;
        this.primaryValues = primaryValues;
    }

    /**
     * 设置第二份数据
     * @param secondaryValues 第二份数据
     */
    public void setSecondaryValues(List<Float> secondaryValues) {
        this.secondaryValues = secondaryValues;
    }

    /**
     * 设置单位
     * @param unit 单位
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }
}
