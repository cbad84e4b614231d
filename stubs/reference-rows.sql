-- Stand-in sample data for the H2 database of jdbc.properties: reference rows (users, items) that www/data.txt names.
MERGE INTO reguser KEY (usr_ent_id) VALUES (1, 'u01');
MERGE INTO reguser KEY (usr_ent_id) VALUES (2, 'u02');
MERGE INTO reguser KEY (usr_ent_id) VALUES (3, 'u03');
MERGE INTO qsramapitem KEY (qmi_id) VALUES (11, 1001);
MERGE INTO qsramapitem KEY (qmi_id) VALUES (12, 1002);
