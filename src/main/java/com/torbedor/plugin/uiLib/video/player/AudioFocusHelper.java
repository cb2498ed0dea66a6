/*
 * Pauses and resumes a VideoCardLayout when audio focus changes or a phone call arrives. The
 * helper holds the audio and telephony services plus one listener for each. Callers request focus
 * before playback and release it afterwards, and can switch call listening off and on. Each
 * listener keeps its own flag saying that it paused playback, so it resumes playback only after a
 * pause it caused itself.
 */
package com.torbedor.plugin.uiLib.video.player;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.torbedor.plugin.uiLib.video.ui.VideoCardLayout;

import java.lang.ref.WeakReference;

/**
 *  电话监听和音频焦点请求帮助类
 */
public class AudioFocusHelper {

    private AudioManager audioManager;

    /**
     * The same instance is passed to request and abandon, so abandoning removes the listener that
     * made the request.
     */
    private AudioFocusListener focusListener;

    private TelephonyManager telephonyManager;

    /**
     * listenCalls reuses this instance, so turning listening off and on affects the listener
     * registered in the constructor.
     */
    private PhoneCallListener phoneListener;

    /**
     * Registers a call-state listener right away; listenCalls drops and restores it. Both
     * listeners hold the card only weakly, so they never keep the view alive.
     */
    public AudioFocusHelper(Context context, VideoCardLayout cardView) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioFocusListener(cardView);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneListener = new PhoneCallListener(cardView);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void listenCalls(boolean listen) {
        // LISTEN_NONE stops call-state callbacks for this listener; passing true registers it for
        // call-state changes again.
        telephonyManager.listen(phoneListener, listen ? PhoneStateListener.LISTEN_CALL_STATE : PhoneStateListener.LISTEN_NONE);
    }

    public void requestFocus() {
        // Asks for long-lasting focus on the music stream; focus changes then arrive in
        // focusListener.
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void releaseFocus() {
        audioManager.abandonAudioFocus(focusListener);
    }

    /**
     * 播放时音频焦点改变监听器
     */
    private static class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
		/**
        * 因音频焦点变化被暂停
        */
        private boolean pausedByFocus;
		
        private WeakReference<VideoCardLayout> viewRef;

        public AudioFocusListener(VideoCardLayout cardView) {
            viewRef = new WeakReference<>(cardView);
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            // If the card has been garbage-collected, the callback does nothing.
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            VideoCardLayout cardView = viewRef.get();

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN://获得音频焦点
                    // Resumes only after a focus pause. If the user paused manually, pausedByFocus
                    // stays false and gaining focus does not restart playback.
                    if (!cardView.isPlaying() && pausedByFocus) {
                        cardView.play();
                        pausedByFocus = false;
                    }
                    break;
				
				// Stops rather than pauses and leaves pausedByFocus unset, so a later gain does
				// not restart playback.
				case AudioManager.AUDIOFOCUS_NONE:// 无音频焦点，停止播放
                    if (cardView.isPlaying()) {
                        cardView.stop();
                    }
                    break;
				
                // Transient and permanent loss are handled alike and both set the flag, so a later
                // gain resumes either one. Any other change value matches no case and is ignored.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://  暂时的失去音频焦点，播放暂停
                case AudioManager.AUDIOFOCUS_LOSS:// 失去音频焦点，播放暂停
                    if (cardView.isPlaying()) {
                        cardView.pause();
                        pausedByFocus = true;
                    }
                    break;
            }
        }

    }

    private static class PhoneCallListener extends PhoneStateListener {

        private WeakReference<VideoCardLayout> viewRef;
		/**
		 *   因电话暂停
		 */
        private boolean pausedByCall;

        public PhoneCallListener(VideoCardLayout cardView) {
            this.viewRef = new WeakReference<>(cardView);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            VideoCardLayout cardView = viewRef.get();
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: //通话结束 如果是因为电话而暂停播放 则恢复
                    // Resumes only if the ringing state paused playback and the card is not
                    // already playing again.
                    if (pausedByCall && !cardView.isPlaying()) {
                        cardView.play();
                        pausedByCall = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING://来电 如果正在播放中 则暂停
                    // The flag is set only when something was actually playing, so a call during a
                    // user pause never triggers a resume.
                    if (cardView.isPlaying()) {
                        cardView.pause();
                        pausedByCall = true;
                    }
                    break;
                // Playback paused while ringing stays paused for the whole call. A call that goes
                // straight to off-hook without ringing does not pause playback.
                case TelephonyManager.CALL_STATE_OFFHOOK://通话中
                    break;
            }
        }
    }
}
