CREATE TABLE IF NOT EXISTS system_dict_data (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  dict_code VARCHAR(64) NOT NULL,
  label VARCHAR(64) NOT NULL,
  code VARCHAR(500),
  UNIQUE KEY uk_dict (dict_code, label)
);

CREATE TABLE IF NOT EXISTS category (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(100), type INT, status INT DEFAULT 0, parent_id INT, sortnum INT
);

CREATE TABLE IF NOT EXISTS areas (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(100), parent_id INT, type INT, code VARCHAR(32), sortnum INT
);

CREATE TABLE IF NOT EXISTS `position` (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(100), sortnum INT, status INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS user_action (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  member_id INT, type INT, content VARCHAR(2000)
);

CREATE TABLE IF NOT EXISTS yw_device (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  code VARCHAR(64), name VARCHAR(100), category_id INT, project_id INT, building_id INT, floor_id INT, room_id INT,
  status INT DEFAULT 0
);
CREATE TABLE IF NOT EXISTS yw_project (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(100), address VARCHAR(200)
);

CREATE TABLE IF NOT EXISTS yw_building (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  project_id INT, name VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS yw_floor (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  project_id INT, building_id INT, name VARCHAR(100), sortnum INT
);

CREATE TABLE IF NOT EXISTS yw_room (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  project_id INT, building_id INT, floor_id INT, room_num VARCHAR(100), area DECIMAL(12,2), lease_status INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS yw_customer (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(100), contact_name VARCHAR(50), phone VARCHAR(32), email VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS yw_contract (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  code VARCHAR(64), project_id INT, customer_id INT, start_date DATETIME, end_date DATETIME, status INT DEFAULT 0,
  back_date DATETIME, back_reason VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS yw_contract_detail (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  contract_id INT, cost_type INT, start_date DATETIME, end_date DATETIME, price DECIMAL(12,2), price_type INT DEFAULT 0,
  pay_cycle INT DEFAULT 1, advance_days INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS yw_contract_room (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  contract_id INT, room_id INT
);

CREATE TABLE IF NOT EXISTS yw_contract_bill (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  contract_id INT, customer_id INT, code VARCHAR(32), bill_type INT DEFAULT 0, cost_type INT, start_date DATETIME,
  end_date DATETIME, plan_pay_date DATETIME, receivable_fee DECIMAL(12,2) DEFAULT 0, received_fee DECIMAL(12,2) DEFAULT 0,
  status INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS yw_contract_revenue (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  bill_id INT, contract_id INT, account_id INT, revenue_type INT DEFAULT 0, fee DECIMAL(12,2), pay_date DATETIME,
  pay_type INT, status INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS yw_account (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(100), bank_name VARCHAR(100), account VARCHAR(64), status INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS yw_temp_config (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  type INT, title VARCHAR(200), content TEXT
);

CREATE TABLE IF NOT EXISTS sms_email (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  type INT, phone VARCHAR(32), email VARCHAR(100), content TEXT, code VARCHAR(16), obj_id INT, status INT, result VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS company (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(100), type INT, category_id INT, parent_id INT, status INT DEFAULT 0, sortnum INT, code VARCHAR(64),
  erp_id VARCHAR(64), hk_id VARCHAR(64), hk_status INT, hk_date DATETIME
);

CREATE TABLE IF NOT EXISTS member (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(50), phone VARCHAR(20), idcard_no VARCHAR(32), sex INT, type INT, company_id INT, position_id INT,
  code VARCHAR(64), status INT DEFAULT 0, can_visit INT DEFAULT 0, work_status INT DEFAULT 0, head_status INT DEFAULT 0,
  face_img VARCHAR(500), erp_id VARCHAR(64), hk_id VARCHAR(64), hk_status INT, hk_date DATETIME, openid VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS member_card (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  member_id INT, code VARCHAR(64), status INT DEFAULT 0, hk_status INT, hk_date DATETIME
);

CREATE TABLE IF NOT EXISTS member_role (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  member_id INT, role_id INT
);

CREATE TABLE IF NOT EXISTS device (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(100), no VARCHAR(64), type INT, is_entrance INT DEFAULT 0, status INT
);

CREATE TABLE IF NOT EXISTS device_role (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(100), type INT, is_default INT DEFAULT 0, door_ids VARCHAR(1000), door_names VARCHAR(2000), hk_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS empower (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  member_id INT, device_id INT, start_time DATETIME, end_time DATETIME, send_status INT DEFAULT 0, send_info VARCHAR(500),
  send_date DATETIME, hk_task_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS yw_device_record (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  device_id INT, type INT, content VARCHAR(1000), user_id INT, deal_date DATETIME
);

CREATE TABLE IF NOT EXISTS yw_patrol_point (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  code VARCHAR(64), name VARCHAR(100), project_id INT, building_id INT, floor_id INT, status INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS yw_patrol_line (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(100), project_id INT, status INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS yw_line_point (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  line_id INT, point_id INT, sortnum INT
);

CREATE TABLE IF NOT EXISTS yw_patrol_scheme (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(100), line_id INT, start_date DATETIME, end_date DATETIME, period_type INT, begin_time VARCHAR(5),
  end_time VARCHAR(5), user_id INT, status INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS yw_patrol_task (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  scheme_id INT, line_id INT, name VARCHAR(100), start_date DATETIME, end_date DATETIME NOT NULL, user_id INT, status INT DEFAULT 0,
  finish_date DATETIME
);

CREATE TABLE IF NOT EXISTS yw_patrol_task_record (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  task_id INT, point_id INT, sortnum INT, status INT DEFAULT 0, result INT, content VARCHAR(1000), imgurl VARCHAR(1000),
  user_id INT, deal_date DATETIME
);

CREATE TABLE IF NOT EXISTS yw_problem (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  title VARCHAR(200), content VARCHAR(1000), project_id INT, location VARCHAR(200), imgurl VARCHAR(1000), name VARCHAR(50),
  phone VARCHAR(20), status INT DEFAULT 0, deal_type INT, deal_info VARCHAR(1000), deal_user_id INT, deal_date DATETIME, workorder_id INT
);

CREATE TABLE IF NOT EXISTS yw_workorder (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  code VARCHAR(32), title VARCHAR(200), content VARCHAR(1000), project_id INT, location VARCHAR(200), imgurl VARCHAR(1000),
  origin INT, problem_id INT, status INT DEFAULT 0, deal_user_id INT, dispatch_date DATETIME, dispatch_info VARCHAR(1000),
  deal_info VARCHAR(1000), deal_date DATETIME, deal_imgurl VARCHAR(1000)
);

CREATE TABLE IF NOT EXISTS yw_warehouse (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(100), code VARCHAR(64), manager_id INT, status INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS yw_material (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  code VARCHAR(64), name VARCHAR(100), category_id INT, attr VARCHAR(100), unit_name VARCHAR(20), status INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS yw_stock (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  warehouse_id INT, material_id INT, stock DECIMAL(14,2) DEFAULT 0
);

CREATE TABLE IF NOT EXISTS yw_outinbound (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  code VARCHAR(32), in_out INT, type INT, warehouse_id INT, done_date DATETIME, user_id INT, stocktaking_id INT
);

CREATE TABLE IF NOT EXISTS yw_outinbound_record (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  outinbound_id INT, warehouse_id INT, material_id INT, stock DECIMAL(14,2)
);

CREATE TABLE IF NOT EXISTS yw_stocktaking (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  code VARCHAR(32), name VARCHAR(100), warehouse_id INT, user_id INT, status INT DEFAULT 0, begin_date DATETIME,
  finish_date DATETIME
);

CREATE TABLE IF NOT EXISTS yw_stocktaking_record (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  stocktaking_id INT, warehouse_id INT, material_id INT, stock DECIMAL(14,2), actual_stock DECIMAL(14,2),
  status INT DEFAULT 0, user_id INT, deal_date DATETIME
);

CREATE TABLE IF NOT EXISTS yw_quick_model (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(50), icon VARCHAR(200), url VARCHAR(200), sortnum INT, is_default INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS yw_quick_user (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  user_id INT, quick_model_id INT, sortnum INT
);

CREATE TABLE IF NOT EXISTS notices (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  member_id INT, user_id INT, title VARCHAR(200), content VARCHAR(1000), obj_type INT, obj_id INT, status INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS platform (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(100), group_id INT, work_rate DECIMAL(18,2), status INT DEFAULT 0, hk_id VARCHAR(100), sortnum INT
);

CREATE TABLE IF NOT EXISTS platform_group (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(100), sortnum INT, status INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS platform_reason (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  reason VARCHAR(100), group_id INT, limit_num DECIMAL(18,2), sortnum INT, status INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS platform_show_param (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  user_id INT, platform_id INT, sortnum INT
);

CREATE TABLE IF NOT EXISTS platform_books (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  driver_id INT, driver_name VARCHAR(100), driver_phone VARCHAR(100), car_code_front VARCHAR(100), arrive_date DATETIME, reason_id INT, total_num DECIMAL(18,2), status INT DEFAULT 0, job_id INT
);

CREATE TABLE IF NOT EXISTS platform_job (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  type INT, bill_code VARCHAR(100), status INT DEFAULT 0, platform_group_id INT, platform_id INT, car_code_front VARCHAR(100), driver_id INT, driver_name VARCHAR(100), driver_phone VARCHAR(100), sign_num INT, sign_date DATETIME, call_date DATETIME, start_date DATETIME, done_date DATETIME
);

CREATE TABLE IF NOT EXISTS platform_device (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  platform_id INT, device_id INT, hk_id VARCHAR(100), type INT, name VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS platform_event (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  event_type VARCHAR(100), happen_time DATETIME, hk_platform_id VARCHAR(100), platform_id INT, car_code_front VARCHAR(100), content TEXT, img_url VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS platform_log (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  job_id INT, platform_id INT, car_code_front VARCHAR(100), obj_type INT, content TEXT, before_status INT, after_status INT
);

CREATE TABLE IF NOT EXISTS platform_queue (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  job_id INT, platform_id INT, sign_num INT, status INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS platform_broadcast_log (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  job_id INT, platform_id INT, device_id INT, type INT, content TEXT, status INT DEFAULT 0, response TEXT
);

CREATE TABLE IF NOT EXISTS platform_interface_log (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(100), url VARCHAR(500), request TEXT, response TEXT, success INT, type INT
);

CREATE TABLE IF NOT EXISTS wms_interface_log (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(100), url VARCHAR(500), request TEXT, response TEXT, success INT, type INT
);

CREATE TABLE IF NOT EXISTS platform_warn_event (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  job_id INT, platform_id INT, car_code_front VARCHAR(100), type INT, content TEXT
);

CREATE TABLE IF NOT EXISTS platform_water_gas (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  type INT, time_info DATETIME, num DECIMAL(18,2), car_code VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS platform_wms_job (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  job_id INT, type INT, iocode VARCHAR(100), carry_bill_code VARCHAR(100), carrier_name VARCHAR(100), repertoty_address VARCHAR(500), car_code_front VARCHAR(100), driver_name VARCHAR(100), driver_phone VARCHAR(100), status INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS platform_wms_detail (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  wms_job_id INT, job_id INT, iocode VARCHAR(100), material_code VARCHAR(100), material_name VARCHAR(100), io_qty DECIMAL(18,2), unit VARCHAR(100), status INT DEFAULT 0, done_date DATETIME
);

CREATE TABLE IF NOT EXISTS problems (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  title VARCHAR(500), type INT, options TEXT, answer VARCHAR(100), score INT, use_type INT, sortnum INT
);

CREATE TABLE IF NOT EXISTS problem_log (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(50), phone VARCHAR(20), idcard_no VARCHAR(32), use_type INT, score INT, total_score INT, content TEXT,
  openid VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS retention (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  member_id INT, type INT, name VARCHAR(50), phone VARCHAR(20), idcard_no VARCHAR(32), company_name VARCHAR(100),
  event_date DATETIME
);

CREATE TABLE IF NOT EXISTS train_time (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  member_id INT, name VARCHAR(50), phone VARCHAR(20), idcard_no VARCHAR(32), company_name VARCHAR(100),
  start_time DATETIME, end_time DATETIME
);

CREATE TABLE IF NOT EXISTS hidden_danger (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  area_id INT, type_id INT, content VARCHAR(1000), imgs VARCHAR(2000), member_id INT, check_member_id INT, status INT,
  deal_info VARCHAR(1000), deal_imgs VARCHAR(2000), deal_date DATETIME
);

CREATE TABLE IF NOT EXISTS hidden_danger_log (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  hidden_danger_id INT, type INT, content VARCHAR(1000), member_id INT
);

CREATE TABLE IF NOT EXISTS hidden_danger_param (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  type INT, name VARCHAR(100), member_ids VARCHAR(1000), sortnum INT
);

CREATE TABLE IF NOT EXISTS form_param (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(100), type INT, content TEXT, status INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS tasks (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  obj_id INT, obj_type INT, type INT, status INT DEFAULT 0, info VARCHAR(1000)
);

CREATE TABLE IF NOT EXISTS interface_log (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  url VARCHAR(500), name VARCHAR(100), request MEDIUMTEXT, success INT, repose MEDIUMTEXT, type INT
);

CREATE TABLE IF NOT EXISTS system_user (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  username VARCHAR(64) UNIQUE, password VARCHAR(128), salt VARCHAR(64), status INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS cars (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  code VARCHAR(32), category_id INT, member_id INT, hk_id VARCHAR(64), hk_date DATETIME
);

CREATE TABLE IF NOT EXISTS car_driver (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(50), phone VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS car_parks (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(100), address VARCHAR(200)
);

CREATE TABLE IF NOT EXISTS parks (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(100), hk_id VARCHAR(64), hk_parent_id VARCHAR(64), hk_date DATETIME
);

CREATE TABLE IF NOT EXISTS park_book (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  car_id INT, car_code VARCHAR(32), park_id INT, start_time DATETIME, end_time DATETIME,
  hk_id VARCHAR(64), hk_status INT DEFAULT 0, hk_date DATETIME, hk_info VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS car_use_book (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  car_id INT, member_id INT, start_time DATETIME, end_time DATETIME, reason VARCHAR(500), status INT DEFAULT 0, revoke_info VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS car_event (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  event_id VARCHAR(64), event_type INT, happen_time DATETIME, plate_no VARCHAR(32), park_index VARCHAR(64), park_name VARCHAR(100),
  gate_name VARCHAR(100), roadway_name VARCHAR(100), inout_type INT, pic_url VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS device_event (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  event_id VARCHAR(64), event_type INT, happen_time DATETIME, src_index VARCHAR(64), src_name VARCHAR(100), person_no VARCHAR(64),
  card_no VARCHAR(64), in_out INT, pic_url VARCHAR(500), member_id INT
);

CREATE TABLE IF NOT EXISTS visits (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  type INT, name VARCHAR(64), phone VARCHAR(32), idcard_no VARCHAR(32), company_name VARCHAR(200), face_img VARCHAR(500),
  car_nos VARCHAR(200), openid VARCHAR(64), reason_id INT, member_id INT, create_member_id INT, recept_member_id INT,
  starttime DATETIME, endtime DATETIME, in_date DATETIME, out_date DATETIME, source_type INT, status INT, level_status INT,
  hk_id VARCHAR(64), hk_status INT, hk_date DATETIME, hk_info VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS visitor (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(64), phone VARCHAR(32), idcard_no VARCHAR(32), company_name VARCHAR(200), face_img VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS visit_event (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  event_id VARCHAR(64), event_type INT, happen_time DATETIME, src_name VARCHAR(200), visitor_name VARCHAR(64),
  phone VARCHAR(32), idcard_no VARCHAR(32), visit_id INT
);

CREATE TABLE IF NOT EXISTS visit_park (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  visit_id INT, park_id INT, car_no VARCHAR(32)
);
ALTER TABLE visit_park ADD COLUMN IF NOT EXISTS hk_id VARCHAR(500);

CREATE TABLE IF NOT EXISTS visit_problems (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  title VARCHAR(500), type INT, options VARCHAR(2000), answer VARCHAR(32), score INT, use_type INT, sortnum INT
);

CREATE TABLE IF NOT EXISTS visit_problem_log (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(64), phone VARCHAR(32), idcard_no VARCHAR(32), use_type INT, score INT, total_score INT, content TEXT, openid VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS visit_reason (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  name VARCHAR(100), sortnum INT
);

CREATE TABLE IF NOT EXISTS approve (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  obj_id INT, obj_type INT, member_id INT, level INT, status INT, check_info VARCHAR(500), check_date DATETIME
);

CREATE TABLE IF NOT EXISTS approve_param (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  templ_id INT, level INT, type INT, member_ids VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS approve_templ (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  type INT, name VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS wx_notice_config (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  obj_type INT, name VARCHAR(100), template_id VARCHAR(100), status INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS sms_config (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  obj_type INT, name VARCHAR(100), content VARCHAR(500), status INT DEFAULT 0
);
