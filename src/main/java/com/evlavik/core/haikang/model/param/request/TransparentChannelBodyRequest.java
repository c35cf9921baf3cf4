/*
 * Body half of a transparent-channel message carrying LED screen text; params and its regions list
 * start non-null, so callers can add regions without creating them first.
 */
package com.evlavik.core.haikang.model.param.request;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/** 透明通道内容：LED 屏各区域的文字 */
@Data
public class TransparentChannelBodyRequest {

    private String method;

    private Params params = new Params();

    @Data
    public static class Params {

        private String indexCode;

        private List<Region> regions = new ArrayList<>();
    }

    @Data
    public static class Region {

        private String content;
    }
}
