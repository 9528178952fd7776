/*
 * A placeholder layout that shows a loading, error or empty state with an icon, a message and a
 * progress bar from one inflated child view. setState picks which parts show, sets the message and
 * icon, and decides whether taps reach the retry listener. hide and any setVisibility(GONE) both
 * record the hidden state. The error icon forwards its taps to the layout's own onClick, so the
 * retry listener runs from either.
 */
package com.talvefen.facecook.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvefen.facecook.R;
import com.talvefen.facecook.util.AppUtils;

public class EmptyLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Only ERROR, LOADING, NO_DATA, NO_DATA_MESSAGE and HIDDEN change what is shown; OTHER and
     * unknown codes only make the layout visible.
     */
    public static final int STATE_ERROR = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_NO_DATA = 3;
    public static final int STATE_HIDDEN = 4;
    public static final int STATE_NO_DATA_MESSAGE = 5;
    public static final int STATE_OTHER = 6;

    /**
     * Gates the retry listener; setState turns it off only for loading and back on for the error
     * and empty states.
     */
    boolean clickable = true;
    View.OnClickListener clickListener;
    private int state;
    public ImageView icon;
    private TextView messageView;
    private ProgressBar progressBar;
    /**
     * While this keeps its initial value, showEmpty falls back to the no-data string resource.
     */
    private String emptyText = "";

    private final Context context;

    public EmptyLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View contentView = View.inflate(context, R.layout.view_error_layout, null);
        icon = (ImageView) contentView.findViewById(R.id.img_error_layout);
        messageView = (TextView) contentView.findViewById(R.id.tv_error_layout);
        RelativeLayout relativeLayout = (RelativeLayout) contentView.findViewById(R.id.pageerrLayout);
        progressBar = (ProgressBar) contentView.findViewById(R.id.animProgress);
        setBackgroundColor(Color.WHITE);
        setOnClickListener(this);
        icon.setOnClickListener(new ErrorIconClickListener(this));
        this.addView(contentView);
        // onInit runs from the constructor, so a subclass override sees its own fields before
        // their initializers have run.
        onInit(context);
    }

    public void onInit(Context context) {

    }

    public void hide() {
        state = STATE_HIDDEN;
        setVisibility(GONE);
    }

    public int getState() {
        return state;
    }

    public boolean isError() {
        return state == STATE_ERROR;
    }

    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    @Override
    public void onClick(View view) {
        // With no retry listener set, taps do nothing.
        if (clickable && clickListener != null) {
            clickListener.onClick(view);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void onAttached() {
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setIcon(int imageId) {
        try {
            // Any exception from loading the image is ignored and the previous image stays.
            icon.setImageResource(imageId);
        } catch (Exception e) {
        }
    }

    /**
     * 更新当前状态
     */
    public void setState(int stateCode) {
        // Made visible first, so HIDDEN then goes through the overridden setVisibility, which
        // records the state; OTHER keeps whatever state was there before.
        setVisibility(View.VISIBLE);
        switch (stateCode) {
            case STATE_HIDDEN:
                setVisibility(GONE);
                break;
            case STATE_LOADING:
                state = STATE_LOADING;
                progressBar.setVisibility(View.VISIBLE);
                icon.setVisibility(View.GONE);
                this.messageView.setText(R.string.error_view_loading);
                this.clickable = false;
                break;
            case STATE_ERROR:
                state = STATE_ERROR;
                // The error message and icon depend on network availability at the moment of this
                // call.
                if (AppUtils.isNetworkAvailable(getContext())) {
                    this.messageView.setText(R.string.error_view_load_error_click_to_refresh);
                    this.icon.setBackgroundResource(R.mipmap.pagefailed_bg);
                } else {
                    this.messageView.setText(R.string.error_view_network_error_click_to_refresh);
                    this.icon.setBackgroundResource(R.mipmap.page_icon_network);
                }
                icon.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                this.clickable = true;
                break;
            case STATE_NO_DATA:
                state = STATE_NO_DATA;
                this.icon.setBackgroundResource(R.mipmap.page_icon_empty);
                icon.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                showEmpty();
                this.clickable = true;
                break;
            case STATE_NO_DATA_MESSAGE:
                // Looks the same as NO_DATA here; only the stored state code differs.
                state = STATE_NO_DATA_MESSAGE;
                this.icon.setBackgroundResource(R.mipmap.page_icon_empty);
                this.icon.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                showEmpty();
                this.clickable = true;
                break;
            case STATE_OTHER:
            default:
                break;
        }
    }

    public void setEmptyText(String empty) {
        this.emptyText = empty;
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void showEmpty() {
        // setEmptyText must not be given null, since equals is called on the stored text here.
        if (!emptyText.equals("")) {
            messageView.setText(emptyText);
        } else {
            messageView.setText(R.string.error_view_no_data);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Every route to GONE records STATE_HIDDEN, while other visibilities leave the state
        // unchanged.
        if (visibility == View.GONE) {
            state = STATE_HIDDEN;
        }
        super.setVisibility(visibility);
    }

    /** A tap on the error icon counts as a tap on the layout. */
    private static class ErrorIconClickListener implements View.OnClickListener {
        private final EmptyLayout layout;

        ErrorIconClickListener(EmptyLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onClick(View view) {
            layout.onClick(view);
        }
    }
}
