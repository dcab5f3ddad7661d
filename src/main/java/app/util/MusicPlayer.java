/*
 * Wraps Android MediaPlayer behind two lazily created singletons. getPlayerInstance builds one
 * with a MediaPlayer ready at once, which playRawResource drives directly on the caller's thread.
 * getInstance builds one whose background HandlerThread owns a player made on demand and serves
 * numbered messages: 101 plays the stored url, 102 stops and releases, 103 releases and closes the
 * stored descriptor, and 105 plays that descriptor. mp.start is called only from onPrepared, and
 * only while the answer screen is visible. onCompletion replays the url while looping is on, so
 * url playback repeats.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lannevel.box.BaseApplication;
import com.belvalix.answer.home.answer.AnswerFragment;

import java.io.IOException;
import java.util.Timer;

/**
 * 音频播放器封装   可单例
 */
public final class MusicPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    /**
     * Empty array used only as the monitor for both double-checked singleton creations.
     */
    private final static byte[] lock = new byte[0];
    private String url;
    /**
     * Two independent singletons: one built with a ready MediaPlayer, one with a background
     * handler and a player created on demand.
     */
    private static MusicPlayer playerInstance;
    private static MusicPlayer handlerInstance;
    public MediaPlayer player;

    /**
     * Bound to playThread's looper, so play and release work sent to it runs off the calling
     * thread.
     */
    public Handler playHandler;
    /**
     * Main-thread handler; its pending callbacks and messages are cleared by the release message
     * 103.
     */
    Handler mainHandler;
    private HandlerThread playThread;

    private Timer timer = new Timer();
    /**
     * True for url playback so completion restarts it; playFile turns it off so a finished
     * resource does not replay the last url.
     */
    private boolean looping = true;

    public static MusicPlayer getPlayerInstance() {
        if (playerInstance == null) {
            synchronized (lock) {
                if (playerInstance == null) {
                    playerInstance = new MusicPlayer(true);
                }
            }
        }
        return playerInstance;
    }


    public static MusicPlayer getInstance() {
        if (handlerInstance == null) {
            synchronized (lock) {
                if (handlerInstance == null) {
                    handlerInstance = new MusicPlayer(false);
                }
            }
        }
        return handlerInstance;
    }

    /**
     * The flag picks which setup runs. state ends at STATE_INITIALIZED unless the handler setup
     * throws, which returns early and leaves STATE_IDLE.
     */
    private MusicPlayer(boolean isPlayerInstance) {
        if (isPlayerInstance) {
            try {
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnBufferingUpdateListener(this);//设置监听事件
                player.setOnPreparedListener(this);//设置监听事件
                player.setOnCompletionListener(this);
                state = STATE_INITIALIZED;//设置状态通知外部
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                mainHandler = new Handler(Looper.getMainLooper());
                if (playThread == null) {
                    playThread = new HandlerThread("playHandlerThread");
                    playThread.start();
                }
                if (playHandler == null) {
                    playHandler = new Handler(playThread.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                // play the stored url
                                case 101: {
                                    // The handler instance starts with no player, and 102 or 103
                                    // null it, so each play message creates one when needed.
                                    ensurePlayer();
                                    // Reset MediaPlayer to handle multiple play request.
                                    String url1 = MusicPlayer.this.url;
                                    try {
                                        // Stopping and resetting first lets a new request replace
                                        // a track already loaded or playing; playback begins later
                                        // in onPrepared.
                                        player.stop();
                                        player.reset();
                                        player.setDataSource(url1);
                                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                        player.prepareAsync();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                break;
                                // stop playback
                                case 102: {
                                    if (player != null) {
                                        // Detaching the listeners first means callbacks from this
                                        // player no longer reach onPrepared or onCompletion.
                                        player.setOnPreparedListener(null);
                                        player.setOnCompletionListener(null);
                                        try {
                                            player.stop();
                                        } catch (IllegalStateException e) {
                                        }
                                        player.release();
                                    }
                                    // Nulling the field makes the next play message build a fresh
                                    // player through ensurePlayer.
                                    player = null;
                                }
                                break;
                                // release the player
                                case 103: {
                                    if (player != null) {
                                        try {
                                            player.stop();
                                            player.release();
                                            // Unlike 102, this also records STATE_IDLE and closes
                                            // the stored descriptor. Any exception skips the rest
                                            // of the cleanup, but the player reference is still
                                            // dropped.
                                            state = STATE_IDLE;
                                            if (fileDescriptor != null) {
                                                fileDescriptor.close();
                                                fileDescriptor = null;
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    player = null;
                                    mainHandler.removeCallbacksAndMessages(null);
                                }
                                break;
                                // play the stored file descriptor
                                case 105: {
                                    ensurePlayer();
                                    try {
                                        Logger.logDebugWithTag("mediaPlayer", "playFileMusic:" + (fileDescriptor == null));
                                        // With no stored descriptor the message is ignored; this
                                        // return leaves handleMessage.
                                        if (fileDescriptor == null) {
                                            return;
                                        }
                                        player.stop();
                                        player.reset();
                                        player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());

                                        player.prepareAsync();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                break;
                                default:
                                    break;
                            }
                        }
                    };
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        state = STATE_INITIALIZED;//设置状态通知外部
    }

    /**
     * Registers this object for all three callbacks, as the player-instance constructor does; the
     * stream type is set later by message 101.
     */
    private void ensurePlayer() {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnBufferingUpdateListener(this);//设置监听事件
            player.setOnPreparedListener(this);//设置监听事件
            player.setOnCompletionListener(this);
        }
    }

    /**
     * Only queues work: a non-empty url with network available is saved and message 101 sent with
     * no delay; otherwise nothing is played. It relies on playHandler, which only the getInstance
     * object has.
     */
    public void playUrl(String url) {
        try {
            Logger.logDebugWithTag("mediaPlayer", "playUrl");
            looping = true;
            if (!TextUtils.isEmpty(url) && NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
                this.url = url;
                playHandler.sendEmptyMessageDelayed(101, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Runs on the caller's thread using this object's player directly, so it needs the player
     * built by getPlayerInstance.
     */
    private void playFile(AssetFileDescriptor file) {
        try {
            Logger.logDebugWithTag("mediaPlayer", "playUrl file");
            if (file == null) {
                return;
            }
            looping = false;
            player.reset();
            player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            // A prepared track is not started while the answer screen is hidden, and state keeps
            // its old value.
            if (!AnswerFragment.isVisible) {
                return;
            }
            mp.start();
            state = STATE_PLAYING;
        } catch (Exception e) {
        }

        Log.d("mediaPlayer", "onPrepared");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("mediaPlayer", "onCompletion:" + state + "isLooper=" + looping);
        try {
            // Paused or disposed players are not restarted; otherwise a looping url is queued
            // again from the start through playUrl.
            if (state == STATE_DISPOSE || state == STATE_PAUSE) {

            } else {
                if (player == null) {
                    return;
                }
                if (looping) {
                    playUrl(url);
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d("mediaPlayer", percent + " buffer");
    }

    /**
     * Only IDLE, INITIALIZED and PLAYING are assigned in this class; PAUSE and DISPOSE are only
     * compared against in onCompletion.
     */
    private static final int STATE_IDLE = 0;//空闲状态
    private static final int STATE_INITIALIZED = 1;//已初始化
    private static final int STATE_PLAYING = 3;//播放状态
    private static final int STATE_PAUSE = 5;//暂停状态
    private static final int STATE_DISPOSE = 6;//释放内存
    /**
     * Public so callers can read or set it; onCompletion consults it to decide whether to replay.
     */
    public int state = STATE_IDLE;

    /**
     * Opens the raw resource as a descriptor, hands it to playFile and closes it right after
     * prepareAsync is called. A missing resource makes openRawResourceFd throw, which is logged.
     */
    public void playRawResource(Context context, int resourceId) {
        try {
            AssetFileDescriptor afd;
            afd = context.getResources().openRawResourceFd(resourceId);
            try {
                playFile(afd);
                afd.close();
            } catch (IOException e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Descriptor played by message 105 and closed, then nulled, by message 103.
     */
    AssetFileDescriptor fileDescriptor;
}
