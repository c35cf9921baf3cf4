/*
 * Lombok data holder for an area's parent id, type and name.
 */
package com.evlavik.dao.business.dto;

import lombok.Data;

@Data
public class AreasDto {

    private Integer parentId;

    private Integer type;

    private String name;
}
