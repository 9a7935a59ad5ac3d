/*
 * Shows a board of four quick-reply emoji tiles and sends the chosen one into the live chat. Each
 * tile is an image inside a row container, and a tap on either one goes to onClick, which turns
 * the view id into a number from 1 to 4. sendSpecialMsg turns that number into a token and
 * dispatches two events through CourseMessageDispatch: one under code 60000 carrying a message
 * built by ChatSendManager, and one under code 70007 carrying the raw token. Only the constructor
 * that takes an AttributeSet inflates and wires the board.
 */
package com.sybelio.library.liveroom.os.small.feature.chat.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.chat.ChatSendManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;

public class EmojiView  extends RelativeLayout implements View.OnClickListener{

    private LinearLayout llEmoji1, llEmoji2, llEmoji3, llEmoji4;
    private ImageView imageNumber1, imageNumber2, imageEmojiOK, imageNumber666;
    public EmojiView(Context context) {
        super(context);

    }

    @Override
    public void onClick(View v) {
        // The image and its row container go to the same number, so a tap anywhere on a tile sends
        // the same emoji; ids that match nothing send nothing.
        if(v.getId() == R.id.iv_emoji_1 || v.getId() == R.id.ll_emoji1){
            sendSpecialMsg(1);
        }else if(v.getId() == R.id.iv_emoji_2 || v.getId() == R.id.ll_emoji2){
            sendSpecialMsg(2);
        }else if(v.getId() == R.id.iv_emoji_ok || v.getId() == R.id.ll_emoji3){
            sendSpecialMsg(3);
        }else if(v.getId() == R.id.iv_emoji_666 || v.getId() == R.id.ll_emoji4){
            sendSpecialMsg(4);
        }
    }

    /**
     * Numbers 1 to 4 give the tokens "[1]", "[2]", "[OK]" and "[666]"; any other value hits
     * default and sends nothing. Every case sends the built message under 60000 before the raw
     * token under 70007.
     */
    public void sendSpecialMsg(int sendMessageType){
        switch (sendMessageType) {
            case 1:
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SEND_CHAT, ChatSendManager.getDEFAULT().buildMsg("[1]"));
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.CHAT_SEND_EMOJI, "[1]");
                break;
            case 2:
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SEND_CHAT, ChatSendManager.getDEFAULT().buildMsg("[2]"));
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.CHAT_SEND_EMOJI, "[2]");
                break;
            case 3:
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SEND_CHAT, ChatSendManager.getDEFAULT().buildMsg("[OK]"));
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.CHAT_SEND_EMOJI, "[OK]");
                break;
            case 4:
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SEND_CHAT, ChatSendManager.getDEFAULT().buildMsg("[666]"));
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.CHAT_SEND_EMOJI, "[666]");
                break;

            default:
                break;
        }

    }
    /**
     * Inflating with this as the parent makes the board's views children of this view, which is
     * why the findViewById calls below can find them. All eight listeners are this view, so every
     * tap ends up in onClick.
     */
    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.live_os_small_emoji_chat_board, this);
        llEmoji1 = (LinearLayout) findViewById(R.id.ll_emoji1);
        llEmoji2 = (LinearLayout) findViewById(R.id.ll_emoji2);
        llEmoji3 = (LinearLayout) findViewById(R.id.ll_emoji3);
        llEmoji4 = (LinearLayout) findViewById(R.id.ll_emoji4);
        llEmoji1.setOnClickListener(this);
        llEmoji2.setOnClickListener(this);
        llEmoji3.setOnClickListener(this);
        llEmoji4.setOnClickListener(this);
        imageNumber1 = findViewById(R.id.iv_emoji_1);
        imageNumber2 = findViewById(R.id.iv_emoji_2);
        imageEmojiOK = findViewById(R.id.iv_emoji_ok);
        imageNumber666 = findViewById(R.id.iv_emoji_666);
        imageNumber1.setOnClickListener(this);
        imageNumber2.setOnClickListener(this);
        imageEmojiOK.setOnClickListener(this);
        imageNumber666.setOnClickListener(this);
    }
}
