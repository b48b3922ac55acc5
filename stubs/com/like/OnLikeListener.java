package com.like;

/**
 * Stand-in for the LikeButton library's listener, which no registry here serves.
 */
public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
