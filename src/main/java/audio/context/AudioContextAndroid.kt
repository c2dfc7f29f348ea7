/*
 * Holds Android audio playback settings as an immutable data class and turns its usage and content
 * type into AudioAttributes for a MediaPlayer.
 */
package audio.context

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer

data class AudioContextAndroid(
    val isSpeakerphoneOn: Boolean = false,
    val stayAwake: Boolean = false,
    val contentType: Int = AudioAttributes.CONTENT_TYPE_MUSIC,
    val usageType: Int = AudioAttributes.USAGE_MEDIA,
    val audioFocus: Int = AudioManager.AUDIOFOCUS_GAIN,
    val audioMode: Int = AudioManager.MODE_NORMAL
) {

    /**
     * Builds new attributes on each call from usageType and contentType; the defaults give media
     * usage with music content.
     */
    fun toAudioAttributes(): AudioAttributes {
        return AudioAttributes.Builder().setUsage(usageType).setContentType(contentType).build()
    }

    fun applyToPlayer(player: MediaPlayer) {
        player.setAudioAttributes(toAudioAttributes())
    }

    override fun toString(): String {
        return "AudioContextAndroid(isSpeakerphoneOn=$isSpeakerphoneOn, stayAwake=$stayAwake, contentType=$contentType, usageType=$usageType, audioFocus=$audioFocus, audioMode=$audioMode)"
    }

}
