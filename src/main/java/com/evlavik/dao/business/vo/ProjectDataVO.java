/*
 * Nodes nest through childList. The list starts null, so a leaf may hold null rather than an empty
 * list.
 */
package com.evlavik.dao.business.vo;

import lombok.Data;

import java.util.List;

/**
 * 项目树的节点，type 0项目 1楼宇 2楼层
 */
@Data
public class ProjectDataVO {

    private Integer id;

    private String name;

    private Integer type;

    private List<ProjectDataVO> childList;
}
