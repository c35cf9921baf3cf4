/*
 * Keeps three message templates, one each for SMS, e-mail and file, and reads or saves them
 * together. For each type, the row with the highest id is the one in use. Saving creates a row
 * when the template has no id and updates it otherwise.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.dao.business.YwTempConfigMapper;
import com.evlavik.dao.business.dto.YwCallTempDataDTO;
import com.evlavik.dao.business.model.YwTempConfig;
import com.evlavik.dao.business.vo.YwCallTempDataVO;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwTempConfigService;
import org.springframework.stereotype.Service;

import static com.evlavik.core.constants.YwConstants.TEMP_EMAIL;
import static com.evlavik.core.constants.YwConstants.TEMP_FILE;
import static com.evlavik.core.constants.YwConstants.TEMP_SMS;

@Service
public class YwTempConfigServiceImpl extends BaseServiceImpl<YwTempConfigMapper, YwTempConfig> implements YwTempConfigService {

    @Override
    public YwCallTempDataVO getCallTemp() {
        YwCallTempDataVO vo = new YwCallTempDataVO();
        vo.setSmsTemp(byType(TEMP_SMS));
        vo.setEmailTemp(byType(TEMP_EMAIL));
        vo.setFileTemp(byType(TEMP_FILE));
        return vo;
    }

    @Override
    public void updTempConfig(YwCallTempDataDTO dto) {
        save(dto.getSmsTemp(), TEMP_SMS);
        save(dto.getEmailTemp(), TEMP_EMAIL);
        save(dto.getFileTemp(), TEMP_FILE);
    }

    private YwTempConfig byType(int type) {
        // If several rows share a type, only the one with the highest id is returned; if there are
        // none, the result is null.
        return mapper.selectOne(new QueryWrapper<YwTempConfig>().eq("type", type).orderByDesc("id").last("limit 1"));
    }

    private void save(YwTempConfig temp, int type) {
        // A null template leaves that type unchanged.
        if (temp != null) {
            // The slot decides the type, whatever type the caller set.
            temp.setType(type);
            if (temp.getId() == null) {
                create(temp);
            } else {
                updateById(temp);
            }
        }
    }
}
