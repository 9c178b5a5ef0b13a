-- The example schema, run by the JDBC URL of generatorConfig.xml on connect.

-- one key column
CREATE TABLE USER_INFO (
	ID BIGINT PRIMARY KEY,
	NAME VARCHAR(50),
	AGE INT
);

-- composite key and one other column
CREATE TABLE USER_ROLE (
	USER_ID BIGINT NOT NULL,
	ROLE_ID BIGINT NOT NULL,
	GRANTED_AT TIMESTAMP,
	PRIMARY KEY (USER_ID, ROLE_ID)
);

-- no key
CREATE TABLE AUDIT_LOG (
	MSG VARCHAR(100),
	AT_TIME TIMESTAMP
);
