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
