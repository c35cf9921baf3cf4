/*
 * Lombok data holder wrapping a single nullable project id filter.
 */
package com.evlavik.dao.business.dto;

import lombok.Data;

/**
 * 项目树的条件：为空时全部项目
 */
@Data
public class DataDTO {

    private Integer projectId;
}
