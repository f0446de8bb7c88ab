/* A stand-in for TitleBar (com.hjq.bar), which no registry serves: back, title and right button. */
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cc.pelvevia.novel.R;

public class TitleBar extends FrameLayout {

    private final TextView mLeftView;
    private final TextView mRightView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only title and rightTitle are read here and the left text is fixed; the library's other
        // TitleBar attributes do nothing.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        mLeftView = addText("返回", Gravity.START | Gravity.CENTER_VERTICAL);
        addText(array.getText(R.styleable.TitleBar_title), Gravity.CENTER);
        mRightView = addText(array.getText(R.styleable.TitleBar_rightTitle), Gravity.END | Gravity.CENTER_VERTICAL);
        array.recycle();
    }

    private TextView addText(CharSequence text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(30, 30, 30, 30);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        mLeftView.setOnClickListener(listener::onLeftClick);
        mRightView.setOnClickListener(listener::onRightClick);
    }
}
