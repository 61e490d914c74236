package image

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Loads a picture (a path, uri or url) into an image view with Glide, cropped to fill it with
 * corners rounded by radius pixels; placeholder shows until it is loaded.
 */
class ImageLoader {
    fun load(context: Context, placeholder: Drawable?, imageView: ImageView, data: Any?, radius: Int) {
        val request = Glide.with(context).load(data).placeholder(placeholder)
        // Radius 0 is square corners (Glide's RoundedCorners refuses 0).
        if (radius > 0) request.transform(CenterCrop(), RoundedCorners(radius)).into(imageView)
        else request.transform(CenterCrop()).into(imageView)
    }
}
