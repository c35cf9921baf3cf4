/*
 * Access permission body pairing a list of people with a list of door resources over one validity
 * window. Each nested type tags its codes with a type string, so one request can mix kinds of
 * person or resource codes.
 */
package com.evlavik.core.haikang.model.param.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/** 海康门禁权限配置：人员 × 门禁点，有效期为 ISO8601 时间 */
@Data
public class AuthConfigRequest {

    private List<PersonData> personDatas;

    private List<ResourceInfo> resourceInfos;

    private String startTime;

    private String endTime;

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class PersonData {

        /**
         * States what kind of codes indexCodes holds.
         */
        private String personDataType;

        private List<String> indexCodes;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResourceInfo {

        /**
         * resourceType tells the platform what kind of resource this index code refers to.
         */
        private String resourceIndexCode;

        private String resourceType;
    }
}
