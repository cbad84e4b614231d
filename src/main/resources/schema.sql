CREATE TABLE IF NOT EXISTS reguser (
	usr_ent_id NUMBER(20) NOT NULL,
	usr_ste_usr_id VARCHAR2(255)
);

CREATE TABLE IF NOT EXISTS qsramapitem (
	qmi_id NUMBER(20) NOT NULL,
	qmi_itm_id NUMBER(20)
);

CREATE TABLE IF NOT EXISTS mapuserdatatemp (
	mud_usr_id VARCHAR2(255),
	mud_itm_id NUMBER(20),
	mud_create_timestamp DATE
);

CREATE TABLE IF NOT EXISTS mapitemapproveresult (
	mir_qmi_id NUMBER(20) NOT NULL,
	mir_target_usr_id NUMBER(20) NOT NULL,
	mir_pass_ind NUMBER(1),
	mir_create_time DATE,
	mir_create_usr_id NUMBER(20),
	mir_update_time DATE,
	mir_update_usr_id NUMBER(20)
);
