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

CREATE TABLE IF NOT EXISTS system_user (
  id INT AUTO_INCREMENT PRIMARY KEY,
  creator INT, create_date DATETIME, editor INT, edit_date DATETIME, isdeleted INT DEFAULT 0, remark VARCHAR(500),
  username VARCHAR(64) UNIQUE, password VARCHAR(128), salt VARCHAR(64), status INT DEFAULT 0
);
