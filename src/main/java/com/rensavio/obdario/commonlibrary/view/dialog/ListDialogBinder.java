/*
 * Renders ListDialogBean rows for a MultiTypeAdapter and reports row taps. onCreateViewHolder
 * inflates one of two row layouts, and each holder registers this binder as the click listener of
 * its root. onBindViewHolder stores the bean as that root's tag and applies its name, color and
 * size. onClick reads the tag back and passes the bean to the listener held by BaseBinder, so a
 * tap reaches whichever listener is registered at that moment.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.StringUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;

import java.io.Serializable;

public class ListDialogBinder extends BaseBinder<ListDialogBinder.ListDialogBean, ListDialogBinder.ViewHolder> implements View.OnClickListener {
   private static final String TAG = "ListDialogBinder";
   /**
    * Read only when rows are created, so it must be set before the adapter inflates rows for it to
    * affect every row.
    */
   private boolean bottomStyle;

   public void setBottomStyle(boolean bottomStyle) {
      this.bottomStyle = bottomStyle;
   }

   @Override
   public void onClick(View view) {
      // A null tag means the row has not been bound, and such taps are dropped.
      if (view.getId() == R.id.rel_root && this.onItemClickListener != null && view.getTag() != null) {
         this.onItemClickListener.OnItemClick(view, view.getTag());
      }

   }

   @Override
   protected void onBindViewHolder(@NonNull ListDialogBinder.ViewHolder holder, @NonNull ListDialogBinder.ListDialogBean bean) {
      // The tag carries the bean to onClick, which receives only the view.
      holder.rootLayout.setTag(bean);
      holder.nameView.setText(StringUtils.nullToEmpty(bean.getName()));
      TextView textView;
      // A non-zero value is taken as a color resource id and 0 falls back to the default color;
      // setting it in both branches resets recycled rows.
      if (bean.getTextColor() != 0) {
         textView = holder.nameView;
         textView.setTextColor(textView.getContext().getResources().getColor(bean.getTextColor()));
      } else {
         textView = holder.nameView;
         textView.setTextColor(textView.getContext().getResources().getColor(R.color.common_c_333333));
      }

      if (bean.getTextSize() != 0) {
         // A textSize of 0 falls back to 16sp, and both branches set it so recycled rows are
         // reset.
         holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bean.getTextSize());
      } else {
         holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
      }

   }

   @Override
   @NonNull
   protected ListDialogBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
      View view;
      if (this.bottomStyle) {
         // Both row layouts must provide rel_root as a RelativeLayout and tv_name, which
         // ViewHolder looks up.
         view = inflater.inflate(R.layout.common_item_listdialog_bottom, parent, false);
         return new ListDialogBinder.ViewHolder(view);
      } else {
         view = inflater.inflate(R.layout.common_item_listdialog, parent, false);
         return new ListDialogBinder.ViewHolder(view);
      }
   }

   /**
    * Serializable row model. textColor and textSize use 0 to mean the defaults, and menuId is -1
    * unless a constructor sets it.
    */
   public static class ListDialogBean implements Serializable {
      public static final String DELETE = "删除";
      private int resId;
      private int menuId = -1;
      private String name;
      private int textColor = 0;
      private int textSize = 0;

      public ListDialogBean(String name) {
         this.name = name;
      }

      public int getMenuId() {
         return this.menuId;
      }

      public String getName() {
         return this.name;
      }

      public int getResId() {
         return this.resId;
      }

      public int getTextColor() {
         return this.textColor;
      }

      public int getTextSize() {
         return this.textSize;
      }

      public void setName(String name) {
         this.name = name;
      }

      /**
       * Returns this so it can be chained right after a constructor.
       */
      public ListDialogBinder.ListDialogBean setResId(int resId) {
         this.resId = resId;
         return this;
      }

      public void setTextColor(int textColor) {
         this.textColor = textColor;
      }

      public void setTextSize(int textSize) {
         this.textSize = textSize;
      }

      /**
       * Leaves textColor and textSize at 0, so such a row uses the default color and 16sp.
       */
      public ListDialogBean(int menuId, String name) {
         this.menuId = menuId;
         this.name = name;
      }

      public ListDialogBean(int menuId, String name, int textColor, int textSize) {
         this.name = name;
         this.menuId = menuId;
         this.textColor = textColor;
         this.textSize = textSize;
      }
   }

   /**
    * Inner class, so it can register the enclosing binder as the root's click listener.
    */
   public class ViewHolder extends RecyclerView.ViewHolder {
      RelativeLayout rootLayout;
      TextView nameView;

      ViewHolder(View view) {
         super(view);
         this.rootLayout = (RelativeLayout)view.findViewById(R.id.rel_root);
         this.rootLayout.setOnClickListener(ListDialogBinder.this);
         this.nameView = (TextView)view.findViewById(R.id.tv_name);
      }
   }
}
