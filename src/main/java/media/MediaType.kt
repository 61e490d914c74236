package media

/**
 * Kind of a shared or cast media item. Its name travels in MediaInfo's parcel, and each kind has
 * its own type tag in the share URL.
 */
enum class MediaType {
    IMAGE,
    VIDEO,
    AUDIO,
    FILE,
}
