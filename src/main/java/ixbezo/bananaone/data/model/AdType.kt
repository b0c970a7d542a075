package ixbezo.bananaone.data.model

/**
 * The ad networks an ad slot can come from; the name is part of the PrefsStore keys.
 */
enum class AdType {
    TYPE_OWNER, TYPE_FB, TYPE_GG, TYPE_UNITY, TYPE_MOPUB, TYPE_EMPTY
}
