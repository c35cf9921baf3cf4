/*
 * Text broadcast to a list of audio points. The mode defaults to tts and the state to 1, so a new
 * request starts playback unless state is set to 0.
 */
package com.evlavik.core.haikang.model.param.request;

import lombok.Data;

import java.util.List;

/** 自定义广播：向广播点播放文字（tts） */
@Data
public class CustomBroadcastRequest {

    private List<String> audioPointIndexCode;

    private String broadCastMode = "tts";

    private String content;

    /** 播放时长（秒） */
    private Integer playDuration;

    /** 1开始播放 0停止 */
    private Integer state = 1;
}
