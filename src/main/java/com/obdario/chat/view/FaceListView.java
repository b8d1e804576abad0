package com.obdario.chat.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.chat.view.face.FaceUtil;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.ArrayList;
import java.util.List;

/** Grid of faces: each cell shows the face's image, or its text when it has no image. */
public class FaceListView extends GridView {
    private final List<ExpressionImageInfo> faces = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return faces.size();
        }

        @Override
        public Object getItem(int position) {
            return faces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExpressionImageInfo face = faces.get(position);
            int res = FaceUtil.getFaceResId(face.faceId, FaceUtil.FaceType.DefaultFace);
            if (res != 0) {
                ImageView iv = new ImageView(getContext());
                iv.setImageResource(res);
                return iv;
            }
            TextView tv = new TextView(getContext());
            tv.setText(FaceUtil.getFaceText(face.faceId));
            return tv;
        }
    };

    public FaceListView(Context context) {
        super(context);
        setAdapter(adapter);
    }

    public void setFaces(List<ExpressionImageInfo> list) {
        faces.clear();
        if (list != null) {
            faces.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /** The face in cell {@code position}, null outside the grid. */
    public ExpressionImageInfo getFaceInfo(int position) {
        return position >= 0 && position < faces.size() ? faces.get(position) : null;
    }
}
