/*
 * Drives the AVTransport service of a UPnP/DLNA renderer through a jupnp control point. It can set
 * the media URI with generated DIDL-Lite metadata, and it can play, pause, seek and stop. Each
 * method looks up the AVTransport service on the device again and hands an asynchronous action
 * callback to the control point, so calls return before the renderer answers. Results reach the
 * caller only through the Boolean callbacks of play, pause and pushMedia; seek and stop only log.
 * pushMedia only sets the URI, so playback needs a separate play call.
 */
package dlna.cast

import android.net.Uri
import android.text.TextUtils
import android.util.Log
import org.jupnp.controlpoint.ControlPoint
import org.jupnp.model.action.ActionInvocation
import org.jupnp.model.message.UpnpResponse
import org.jupnp.model.meta.Device
import org.jupnp.model.meta.Service
import org.jupnp.model.types.UDAServiceType
import org.jupnp.support.avtransport.callback.Seek
import org.jupnp.support.avtransport.callback.SetAVTransportURI
import org.jupnp.support.avtransport.callback.Stop
import org.jupnp.support.model.DIDLObject
import org.jupnp.support.model.Res
import org.jupnp.support.model.item.AudioItem
import org.jupnp.support.model.item.ImageItem
import org.jupnp.support.model.item.VideoItem
import org.jupnp.util.MimeType
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds no state beyond the device and control point, so each action call stands on its own.
 */
class MediaRenderer(val device: Device<*, *, *>, val controlPoint: ControlPoint) {
    /**
     * Log tag, also read by PlayCallback for its own log lines.
     */
    val tag = "MediaControl"

    /**
     * The default callback discards the result; PlayCallback reports true or false.
     */
    fun play(callback:(Boolean)->Unit = {}){
        val service = device.findService(UDAServiceType("AVTransport"))
        controlPoint.execute(PlayCallback(service,callback,this))
    }

    fun pause(callback: (Boolean) -> Unit = {}) {
        val service = device.findService(UDAServiceType("AVTransport"))
        controlPoint.execute(PauseCallback(service, callback, this))
    }

    /**
     * position is passed unchanged to jupnp's Seek as its target string, and the outcome is only
     * logged.
     */
    fun seek(position: String) {
        Log.d(tag, "seek to :${position} ")
        val service = device?.findService(UDAServiceType("AVTransport"))
        controlPoint?.execute(object : Seek(
            service,
            position
        ) {
            override fun success(invocation: ActionInvocation<out Service<*, *>>?) {
                super.success(invocation)
                Log.d(tag, "Seek: success")
            }

            override fun failure(
                invocation: ActionInvocation<out Service<*, *>>?,
                operation: UpnpResponse?,
                defaultMsg: String?
            ) {
                Log.e(tag, "Seek: failure $defaultMsg")
            }
        })
    }

    fun pushMedia(url: String, type: Int, callback:(Boolean)->Unit) {
            val service = device.findService(UDAServiceType("AVTransport"))

            val fileName = Uri.parse(url).path?.substringAfterLast('/') ?: ""
            //md5
            val md5 = MessageDigest.getInstance("MD5")
                .digest(url.toByteArray())
                .joinToString("") { "%02x".format(it) }
            val res = Res(MimeType("*", "*", mapOf()), 0L, url)
            //按类型生成元数据
            var metadata = when(type){
                1 -> buildMetadata(VideoItem(md5,"0",fileName,"unknow",res))
                2 -> buildMetadata(AudioItem(md5,"0",fileName,"unknow",res))
                3 -> buildMetadata(ImageItem(md5,"0",fileName,"unknow",res))
                else -> ""
            }
            Log.e(tag, "pushMediaToRender metadata: ${metadata}")

            Log.d(tag,"controlPoint: $controlPoint")
            controlPoint?.execute(object : SetAVTransportURI(
                service,
                url,
                metadata
            ) {
                override fun success(invocation: ActionInvocation<out Service<*, *>>?) {
                    super.success(invocation)
                    Log.d(tag, "SetAVTransportURI: set success")
                    // true only means the renderer accepted the URI; playback is not started here.
                    callback(true)
                }

                override fun failure(
                    invocation: ActionInvocation<out Service<*, *>>?,
                    operation: UpnpResponse,
                    defaultMsg: String
                ) {
                    Log.e(tag, "SetAVTransportURI: set failure ${defaultMsg}")
                    callback(false)
                }
            })

    }

    /**
     * 生成 DIDL-Lite 元数据
     */
    fun buildMetadata(obj: DIDLObject): String {
        // The title is XML-escaped. Other values go into the XML without escaping; of those, only
        // the creator has its angle brackets replaced.
        val metadataBuilder =
            StringBuilder("<?xml version=\"1.0\"?>")
        metadataBuilder.append("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" ") // xmlns
            .append("xmlns:dc=\"http://purl.org/dc/elements/1.1/\" ")   // dc
            .append("xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" ") // upnp
            .append("xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\">") // dlna

        // Items built by pushMedia have parentID "0"; the restricted flag is written as 1 or 0.
        var item =
            "<item id=\"%s\" parentID=\"%s\" restricted=\"%s\"><dc:title>%s</dc:title>".format(
                obj.id, obj.parentID, if (obj.isRestricted) "1" else "0",
                obj.title?.let { TextUtils.htmlEncode(it) }
            )
        metadataBuilder.append(item)

        val creator = if (obj.creator != null) {
            obj.creator.replace("<", "_").replace(">", "_")
        } else null
        item = "<upnp:artist>%s</upnp:artist>".format(creator)
        metadataBuilder.append(item)

        // For a VideoItem this is the UPnP class object.item.videoItem.
        item = "<upnp:class>%s</upnp:class>".format(obj.clazz.value)
        metadataBuilder.append(item)

        // The date is the moment the metadata is built, with its zone offset, not a property of
        // the media.
        val dateStr = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z", Locale.CHINA)
            .format(Date())
        item = "<dc:date>%s</dc:date>".format(dateStr)
        metadataBuilder.append(item)

        // Only the first resource is written. protocolInfo joins its four fields with colons.
        // resolution and duration appear only when non-empty, and any attribute left out leaves
        // just extra spaces inside the tag.
        obj.firstResource?.also { resource ->
            val protocolInfo = resource.protocolInfo?.let {
                "protocolInfo=\"%s:%s:%s:%s\"".format(
                    it.protocol, it.network, it.contentFormatMimeType, it.additionalInfo
                )
            } ?: ""
            Log.e(tag,"protocolInfo: ${protocolInfo}")
            val resolution = resource.resolution?.takeIf { it.isNotEmpty() }?.let {
                "resolution=\"%s\"".format(resource.resolution)
            } ?: ""
            val duration = resource.duration?.takeIf { it.isNotEmpty() }?.let {
                "duration=\"%s\"".format(resource.duration)
            } ?: ""
            item = "<res %s %s %s>".format(protocolInfo,resolution,duration)
            metadataBuilder.append(item)
            metadataBuilder.append(resource.value)
            metadataBuilder.append("</res>")
        }

        metadataBuilder.append("</item>")
            .append("</DIDL-Lite>")
        return metadataBuilder.toString()
    }

    /**
     * Fire-and-forget: the caller gets no result, only a log line.
     */
    fun stop(){
        val service = device.findService(UDAServiceType("AVTransport"))
        controlPoint.execute(object : Stop(service) {
            override fun success(invocation: ActionInvocation<out Service<*, *>>?) {
                super.success(invocation)
                Log.d(tag, "Stop: success")
            }

            override fun failure(
                invocation: ActionInvocation<out Service<*, *>>?,
                operation: UpnpResponse,
                defaultMsg: String
            ) {
                Log.e(tag, "Stop: failure $defaultMsg")
            }
        })
    }

}
