/*
 * Service contract for YwMaterial items, adding a detail read, a status change taken from the
 * passed entity, and a spreadsheet import run for a logged-in user.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.dao.business.model.YwMaterial;
import com.evlavik.service.BaseService;
import org.springframework.web.multipart.MultipartFile;

public interface YwMaterialService extends BaseService<YwMaterial> {

    YwMaterial getDetail(Integer id);

    void updateStatus(YwMaterial material);

    /** xlsx：编码、名称、分类名称、规格、单位（首行为表头）；新增未有的编码，返回新增条数 */
    Integer importMaterialBatch(MultipartFile file, LoginUserInfo user);
}
