/*
 * Connects Flutter's method and event channels to the shared AudioPlayManager singleton. Dart
 * calls arrive in onMethodCall, which reads the url and flags from the argument map, forwards them
 * to the manager and replies true without waiting for playback. Playback callbacks from the
 * manager come back through the OnAudioPlayListener methods, are wrapped as AudioPlayerBridge
 * records, turned into maps and pushed to the event sink. The sink is set only once Flutter starts
 * listening, so events raised before then are dropped.
 */
package flutter.audio

import android.os.Build
import com.a17zuoye.flutter.flutter_yq_audioplayer.AudioPlayerStatusEnum
import com.sybelio.library.audioplayer1.AudioPlayManager
import com.sybelio.library.audioplayer1.AudioPlayStatus
import com.sybelio.library.audioplayer1.OnAudioPlayListener
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class AudioPlayerPlugin: FlutterPlugin, MethodCallHandler, OnAudioPlayListener, EventChannel.StreamHandler {
  private val channelName: String = "flutter_yq_audioplayer"
  /**
   * Null until onListen runs; every callback sends through it with a safe call.
   */
  private var eventSink: EventSink? = null
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel
  /**
   * Both lateinit channels are assigned in onAttachedToEngine, which must run before any other
   * member touches them.
   */
  private lateinit var eventChannel: EventChannel

  /**
   * Turns a record into a map of codec-friendly values; null progress or duration are sent as
   * null.
   */
  private fun toPayload(audio: AudioPlayerBridge): Map<String, Any?> = mapOf(
    "url" to audio.url,
    "status" to audio.status,
    "progress" to audio.progress,
    "duration" to audio.duration
  )

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, channelName)
    channel.setMethodCallHandler(this)

    // Dart must subscribe to this exact "/status" name to receive playback events.
    eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, channelName +"/status")
    eventChannel.setStreamHandler(this)
    // Paired with unregisterListener on detach, so callbacks stop once the engine is gone.
    AudioPlayManager.getInstance().registerListener(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    when(call.method) {
      "getPlatformVersion" -> {
        result.success("Android ${Build.VERSION.RELEASE}")
      }
      "playAudio" -> {
        val map = call.arguments as Map<String, Any>
        var url = map["url"] as String
        // Missing defaults to true; any text other than "true", ignoring case, becomes false, e.g.
        // "yes" gives false.
        var isStopPre = map["isStopPre"]?.toString()?.toBoolean()?:true
        var isLoop = map["isLoop"]?.toString()?.toBoolean()?:false
        if(isStopPre){
          AudioPlayManager.getInstance().playAndStopPre(url, isLoop)
        }else{
          AudioPlayManager.getInstance().play(url, isLoop)
        }

        result.success(true)
      }
      "pauseAudio" -> {
        val map = call.arguments as Map<String, Any>
        var url = map["url"] as String

        AudioPlayManager.getInstance().pause(url)

        result.success(true)
      }
      "stopAudio" -> {
        val map = call.arguments as Map<String, Any>
        var url = map["url"] as String
        AudioPlayManager.getInstance().stop(url)
        result.success(true)
      }
      "stopCurrentAudio" -> {

        AudioPlayManager.getInstance().stopCurrent()
        result.success(true)
      }
      "stopAllAudio" -> {
        //停止所有音频
        AudioPlayManager.getInstance().stopAllAudio()
        result.success(true)
      }
      "seekAudio" -> {
        //快进某个音频
        val map = call.arguments as Map<String, Any>
        var url = map["url"] as String

        // seekTo must arrive as an Int; a value too large for 32 bits is decoded as Long and this
        // cast throws.
        var seek = map["seekTo"] as Int
        AudioPlayManager.getInstance().seekTo(url,seek)

        result.success(true)
      }
      else -> {
        result.notImplemented()
      }
    }
  }



  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
    if (eventSink != null) {
      eventSink?.endOfStream()
      eventSink = null
    }
    AudioPlayManager.getInstance().unregisterListener(this)
  }

  /**
   * 播放状态回调
   */
  override fun onPlayState(url: String?, staus: AudioPlayStatus?) {
    if(url != null){
        // The number sent is the enum constant's declaration position, so reordering
        // AudioPlayerStatusEnum changes what Flutter receives.
        var res = when(staus){
          AudioPlayStatus.Buffer -> AudioPlayerBridge(url, AudioPlayerStatusEnum.buffer.ordinal)
          AudioPlayStatus.BufferComplete -> AudioPlayerBridge(url, AudioPlayerStatusEnum.bufferComplete.ordinal)
          AudioPlayStatus.Play -> AudioPlayerBridge(url, AudioPlayerStatusEnum.play.ordinal)
          AudioPlayStatus.Stop -> AudioPlayerBridge(url, AudioPlayerStatusEnum.stop.ordinal)
          AudioPlayStatus.Pause -> AudioPlayerBridge(url, AudioPlayerStatusEnum.pause.ordinal)
          AudioPlayStatus.Complete -> AudioPlayerBridge(url, AudioPlayerStatusEnum.complete.ordinal)
          else -> {
            AudioPlayerBridge(url, AudioPlayerStatusEnum.error.ordinal)
          }
        }
        eventSink?.success(toPayload(res))
    }
  }

  /**
   * 播放进度回调
   */
  override fun onPlayProgress(url: String?, progress: Int, duration: Int) {
    if(url != null){
      // Progress updates reuse the play status and carry position and total length.
      var res = AudioPlayerBridge(url, AudioPlayerStatusEnum.play.ordinal, progress, duration)
      eventSink?.success(toPayload(res))
    }
  }

  /**
   * 播放缓冲进度回调
   */
  override fun onBufferProgress(url: String?, progress: Int) {
    if(url != null){
      // Buffer progress leaves duration at its default of 0.
      var res = AudioPlayerBridge(url, AudioPlayerStatusEnum.buffer.ordinal, progress)
      eventSink?.success(toPayload(res))
    }
  }

  override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
    // Replaces any earlier sink; later events go only to the newest listener.
    eventSink = events
  }

  override fun onCancel(arguments: Any?) {
    eventSink?.endOfStream()
  }
}
