package com.like;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the LikeButton library's heart button, which no registry here serves: a click
 * flips the liked state, shows it as a red (liked) or grey (not liked) square and tells the
 * listener; setLiked sets the state without telling.
 */
public class LikeButton extends ImageView implements View.OnClickListener {

    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setLiked(false);
    }

    public void setLiked(Boolean status) {
        liked = status;
        // Draws only a coloured square, with no heart icon or animation such as the real
        // LikeButton shows.
        setImageDrawable(new ColorDrawable(liked ? 0xFFE53935 : 0xFFBDBDBD));
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        listener = likeListener;
    }

    @Override
    public void onClick(View v) {
        setLiked(!liked);
        if (listener == null)
            return;
        if (liked)
            listener.liked(this);
        else
            listener.unLiked(this);
    }
}
