// Stand-in for com.like.OnLikeListener (jd-alexander LikeButton 0.2.x, not served).
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
