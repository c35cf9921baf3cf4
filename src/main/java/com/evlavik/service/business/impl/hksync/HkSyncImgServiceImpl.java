/*
 * Copies pictures from the security platform to FTP and writes the FTP address back to members and
 * platform events; it also sends pending parking reservations to the platform. Both picture jobs
 * hand download their rows, a fetch function, a folder and a save function. download opens one FTP
 * connection per run and uploads each picture under a dated path. Connection details and the
 * public address prefix come from the FTP dictionary entries through ftp(). syncParkBookData
 * cancels any earlier reservation, books again through reserve and records the outcome on each
 * parking booking.
 */
package com.evlavik.service.business.impl.hksync;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.evlavik.biz.system.SystemDictDataBiz;
import com.evlavik.core.haikang.model.param.BaseResponse;
import com.evlavik.core.haikang.model.param.request.ParkReservationAddRequest;
import com.evlavik.core.haikang.model.param.request.ParkReservationDelRequest;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.core.utils.Constants;
import com.evlavik.core.utils.DateUtil;
import com.evlavik.core.utils.FtpUtil;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.ParkBookMapper;
import com.evlavik.dao.business.ParksMapper;
import com.evlavik.dao.business.PlatformEventMapper;
import com.evlavik.dao.business.model.Member;
import com.evlavik.dao.business.model.ParkBook;
import com.evlavik.dao.business.model.Parks;
import com.evlavik.dao.business.model.PlatformEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * 海康图片下载到 FTP（字典 FTP 行），及停车场预约的下发
 */
@Service
public class HkSyncImgServiceImpl {

    private static final Logger log = LoggerFactory.getLogger(HkSyncImgServiceImpl.class);

    @Autowired
    private SystemDictDataBiz systemDictDataBiz;

    @Autowired
    private MemberMapper memberMapper;

    @Autowired
    private PlatformEventMapper platformEventMapper;

    @Autowired
    private ParkBookMapper parkBookMapper;

    @Autowired
    private ParksMapper parksMapper;

    /** type 0 全部，1 人员照片，2 月台事件图片 */
    public void downHKImgs(int type) {
        // Any value other than 1 or 2 runs both jobs.
        if (type != 2) {
            startDealMemberImg();
        }
        if (type != 1) {
            startDealPlatformEventImg();
        }
    }

    /** 有平台编码而未有照片（face_img 为空）的人员取平台照片；平台没有照片的记为空串，不再去取 */
    public void startDealMemberImg() {
        // A null answer returns null, so the member keeps no picture and is tried again on the
        // next run. An answer that is not ok or has no data decodes an empty string to zero bytes.
        // download saves that as an empty address, so face_img is no longer null and the member
        // drops out of this query.
        download(memberMapper.selectList(new QueryWrapper<Member>().isNotNull("hk_id").isNull("face_img")), member -> {
            BaseResponse<String> answer = HKService.personPicture(member.getHkId());
            return answer == null ? null : Base64.getDecoder().decode(HKService.ok(answer) && answer.getData() != null ? answer.getData() : "");
        }, "member/", (member, url) -> {
            Member done = new Member();
            done.setId(member.getId());
            done.setFaceImg(url);
            memberMapper.updateById(done);
        });
    }

    /** 图片还是平台地址（http 开头，且不在 FTP 访问地址下）的月台事件 */
    public void startDealPlatformEventImg() {
        // Rows already pointing under FTP_RESOURCE_PATH are left out, so an event that has been
        // copied is not fetched again.
        download(platformEventMapper.selectList(new QueryWrapper<PlatformEvent>().likeRight("img_url", "http")
                .notLikeRight("img_url", ftp("FTP_RESOURCE_PATH"))), event -> {
            try (InputStream in = new URL(event.getImgUrl()).openStream()) {
                return in.readAllBytes();
            } catch (IOException e) {
                log.info("月台事件图片下载失败：{}", event.getImgUrl());
                return null;
            }
        }, "platform/", (event, url) -> {
            PlatformEvent done = new PlatformEvent();
            done.setId(event.getId());
            done.setImgUrl(url);
            platformEventMapper.updateById(done);
        });
    }

    /** 取到图片（null：下次再取；空：记为空串）后上传到 FTP 的 folder/日期/ 下，记下访问地址 */
    private <T> void download(List<T> rows, Function<T, byte[]> fetch, String folder, BiConsumer<T, String> save) {
        // Returning here avoids the dictionary reads and the FTP connection when there is nothing
        // to copy.
        if (rows.isEmpty()) {
            return;
        }
        FtpUtil ftp;
        try {
            ftp = new FtpUtil(ftp("FTP_HOST"), Integer.parseInt(ftp("FTP_PORT")), ftp("FTP_USERNAME"), ftp("FTP_PWD"));
        } catch (IOException e) {
            log.error("FTP 连接失败", e);
            return;
        }
        for (T row : rows) {
            byte[] data = fetch.apply(row);
            // For example, a member picture goes under member/, then the current short date, then
            // a random UUID with .jpg, so each picture gets its own name.
            String path = folder + DateUtil.getNowShortDate() + "/" + UUID.randomUUID() + ".jpg";
            if (data != null && data.length == 0) {
                save.accept(row, "");
            } else if (data != null && ftp.uploadInputstream(new ByteArrayInputStream(data), path)) {
                save.accept(row, ftp("FTP_RESOURCE_PATH") + path);
            }
        }
    }

    private String ftp(String label) {
        // The value is the code column of the FTP dictionary entry with this label, and it is read
        // again on every call.
        return systemDictDataBiz.queryByCode("FTP", label).getCode();
    }

    /** 待下发（hk_status 0）的车辆预约：先取消原预约单，再在停车场预约，记下预约单号或失败原因 */
    public void syncParkBookData() {
        // The update below moves every booking out of HK_WAIT whatever the outcome, so a failed
        // booking is not retried until its status is set back.
        for (ParkBook book : parkBookMapper.selectList(new QueryWrapper<ParkBook>().eq("hk_status", Constants.HK_WAIT))) {
            if (book.getHkId() != null) {
                // The earlier reservation is cancelled first, and its answer ignored, so a resent
                // booking does not leave two reservations for one car.
                HKService.parkReservationDeletion(new ParkReservationDelRequest(book.getHkId()));
            }
            Parks park = book.getParkId() == null ? null : parksMapper.selectById(book.getParkId());
            BaseResponse<JSONObject> answer = reserve(park, book.getCarCode(), null, book.getStartTime(), book.getEndTime());
            // On failure hk_id is cleared, since the old reservation was already cancelled.
            // hk_info holds the platform's message, or a fixed note when the park has no platform
            // code.
            parkBookMapper.update(null, new UpdateWrapper<ParkBook>().set("hk_status", HKService.ok(answer) ? Constants.HK_DONE : Constants.HK_FAIL)
                    .set("hk_id", HKService.ok(answer) ? answer.getData().getString("reserveOrderNo") : null)
                    .set("hk_info", park == null || park.getHkId() == null ? "停车场未同步到安防平台" : HKService.msg(answer)).set("hk_date", new Date()).eq("id", book.getId()));
        }
    }

    /** 车牌在停车场 [start, end] 的预约；停车场未同步到平台时为 null */
    public BaseResponse<JSONObject> reserve(Parks park, String plate, String phone, Date start, Date end) {
        if (park == null || park.getHkId() == null) {
            return null;
        }
        // A new formatter is made per call because SimpleDateFormat is not thread-safe; XXX writes
        // the offset in the +08:00 form.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        ParkReservationAddRequest request = new ParkReservationAddRequest();
        request.setParkSyscode(park.getHkId());
        request.setPlateNo(plate);
        request.setPhoneNo(phone);
        request.setStartTime(start == null ? null : iso.format(start));
        request.setEndTime(end == null ? null : iso.format(end));
        return HKService.parkReservationAddition(request);
    }
}
