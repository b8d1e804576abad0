/*
 * Lays out a GridView as a single row inside a HorizontalScrollView so its items scroll sideways.
 * The scroll view's width is capped at the screen width, while the inner container grows to the
 * full row width. Both widths are recomputed whenever the item size, the spacing or the adapter
 * changes, and also when the adapter reports a data change through the registered DataSetObserver.
 * Grid clicks and long clicks are forwarded to listeners that can be swapped at any time.
 */
package com.obdario.view.custom.gallery;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.obdario.R;
import com.obdario.control.listener.AnimationEventListener;
import com.obdario.control.util.ImageSize2;
import com.obdario.view.DisplayUtil;

public class MyFashGallery extends LinearLayout {
    class GalleryDataObserver extends DataSetObserver{

        @Override
        public void onChanged() {
            // A data change can alter the item count, so the row and viewport widths are
            // recomputed.
            updateLayoutWidths();
            super.onChanged();
        }

    }
    //grid
    private GridView gridView;
    private LinearLayout container;
    private HorizontalScrollView scrollView;

    private GalleryDataObserver dataObserver=null;
    public AnimationEventListener listener=null;
    public Context context;

    ListAdapter adapter;

    /**
     * The default size before scaling is 80 + 2*7 = 94 wide by 120 high.
     */
    ImageSize2 itemSize = new ImageSize2(DisplayUtil.scalePx(80+2*7), DisplayUtil.scalePx(120));
    int horizontalSpacing = 0;
    AdapterView.OnItemClickListener onItemClickListener = null;
    AdapterView.OnItemLongClickListener onItemLongClickListener = null;

    // 尺寸-缺省94*120
    public void setItemSize(int width, int height) {
        itemSize.width = DisplayUtil.scalePx(width);
        itemSize.height = DisplayUtil.scalePx(height);
        gridView.setColumnWidth(itemSize.width);
        updateLayoutWidths();
    }

    void updateLayoutWidths() {
        int count=getCount();
        if(count>0){
            // Edits the existing layout params in place: the scroll view is limited to the screen
            // width and the container takes the whole row. An empty or missing adapter sets both
            // widths to 0.
            ViewGroup.LayoutParams prms=scrollView.getLayoutParams();
            prms.width=computeWidth(count,false);
            prms=container.getLayoutParams();
            prms.width=computeWidth(count,true);
        }
        else{
            ViewGroup.LayoutParams prms=scrollView.getLayoutParams();
            prms.width=0;
            prms=container.getLayoutParams();
            prms.width=0;
        }
    }

    public int getCount() {
        int count=0;
        if (adapter!=null)
            count= adapter.getCount();
        return count;
    }

    public int getShowCount(){
        // Counts the items visible across the screen, rounding up once the fraction reaches 0.1:
        // 1080 / (250 + 10) = 4.15, plus 0.9 is 5.05, which truncates to 5.
        return (int) (((double) DisplayUtil.screenWidth /(itemSize.width+horizontalSpacing))+0.9);
    }

    public void setAdapter( ListAdapter adapter) {
        // Detaches the observer from the previous adapter so that adapter no longer resizes this
        // view. The new adapter must be non-null, since it is registered unconditionally.
        if(this.adapter!=null)
            this.adapter.unregisterDataSetObserver(dataObserver);
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataObserver);//注册一个观察者
        gridView.setAdapter(this.adapter);
        updateLayoutWidths();
    }

    public void setHorizontalSpacing(int spacing){
        horizontalSpacing = DisplayUtil.scalePx(spacing);
        gridView.setHorizontalSpacing(horizontalSpacing);
        updateLayoutWidths();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    void initViews() {
        // The observer must exist before setAdapter registers it.
        dataObserver = new GalleryDataObserver();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.control_myfashgrallery, this,true);
        gridView=(GridView) findViewById(R.id.myfashgrllery_list);
        gridView.setColumnWidth(itemSize.width);
        // A very large column count keeps every item in one row.
        gridView.setNumColumns(Integer.MAX_VALUE);//grid控件的宽高设置为wrap_content（类似grid控件的width="1000"）
        container=(LinearLayout) findViewById(R.id.myfashgrllery_list_layout);
        //layout的宽可以设置成wrap_content，所以固定容器用container和scroll
        scrollView=(HorizontalScrollView) findViewById(R.id.myfashgrllery_list_scroll);


        // 设置点击监听器
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The grid keeps this wrapper, which reads the field on each click, so a listener
                // set later still takes effect.
                if (onItemClickListener!=null)
                    onItemClickListener.onItemClick(arg0, arg1, position, arg3);
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                if(onItemLongClickListener!=null){
                    onItemLongClickListener.onItemLongClick(arg0, arg1, arg2, arg3);
                }
                // Reports the long press as not consumed, whatever the listener returns.
                return false;
            }
        });

    }
    public MyFashGallery(Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    public MyFashGallery(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    int computeWidth(int count,boolean flag) {
        if (count<=0)
            return 0;
        // Width is the items plus one gap after each, plus one more gap: 5 items of 100 with
        // spacing 10 give 500 + 50 + 10 = 560. With flag false the result is capped at the screen
        // width.
        int width=itemSize.width*count;
        width+=horizontalSpacing*count+horizontalSpacing;
        int _width=width<= DisplayUtil.screenWidth?width: DisplayUtil.screenWidth;
        if(flag)
            return width;
        return _width;
    }
}
