/*
 * Renders XMDialogBottomHBinder beans as icon-and-name cells and reports taps on them.
 * onCreateViewHolder inflates the cell, whose holder registers this binder as its root's click
 * listener. onBindViewHolder tags the root with the bean and fills in the name and icon. onClick
 * reads the tag back and hands the bean to the listener held by BaseBinder. The bean mirrors
 * ListDialogBinder's, but only name and resId affect the cell.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.StringUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;

import java.io.Serializable;

public class XMDialogBottomHBinder extends BaseBinder<XMDialogBottomHBinder.ListDialogBean, XMDialogBottomHBinder.ViewHolder> implements View.OnClickListener {
   private static final String TAG = "XMDialogBottomHBinder";

   @Override
   protected void onBindViewHolder(@NonNull XMDialogBottomHBinder.ViewHolder holder, @NonNull XMDialogBottomHBinder.ListDialogBean bean) {
      // The bean travels to onClick through this tag.
      holder.rootLayout.setTag(bean);
      holder.nameView.setText(StringUtils.nullToEmpty(bean.getName()));
      // resId goes straight to setImageResource, so it must name a drawable; a bean built without
      // setResId keeps 0.
      holder.iconView.setImageResource(bean.getResId());
   }

   @Override
   public void onClick(View view) {
      // Taps on roots that have no bean tag yet are ignored.
      if (view.getId() == R.id.rel_root && this.onItemClickListener != null && view.getTag() != null) {
         this.onItemClickListener.OnItemClick(view, view.getTag());
      }

   }

   @Override
   @NonNull
   protected XMDialogBottomHBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
      View view = inflater.inflate(R.layout.binder_xm_bottom_h, parent, false);
      return new XMDialogBottomHBinder.ViewHolder(view);
   }

   /**
    * menuId defaults to -1 and textColor and textSize to 0; the binder here reads only name and
    * resId.
    */
   public static class ListDialogBean implements Serializable {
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
       * Returns this so the icon can be chained after a constructor, as in new ListDialogBean(1,
       * name).setResId(icon).
       */
      public XMDialogBottomHBinder.ListDialogBean setResId(int resId) {
         this.resId = resId;
         return this;
      }

      public void setTextColor(int textColor) {
         this.textColor = textColor;
      }

      public void setTextSize(int textSize) {
         this.textSize = textSize;
      }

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
    * Inner class, so each holder can register the enclosing binder as the cell's click listener;
    * the layout's rel_root must be a ConstraintLayout.
    */
   public class ViewHolder extends RecyclerView.ViewHolder {
      ConstraintLayout rootLayout;
      ImageView iconView;
      TextView nameView;

      ViewHolder(View view) {
         super(view);
         this.rootLayout = (ConstraintLayout)view.findViewById(R.id.rel_root);
         this.rootLayout.setOnClickListener(XMDialogBottomHBinder.this);
         this.nameView = (TextView)view.findViewById(R.id.tv_name);
         this.iconView = (ImageView)view.findViewById(R.id.iv_icon);
      }
   }
}
