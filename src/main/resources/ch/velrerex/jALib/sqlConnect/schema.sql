-- Tables of the central address database and the product price table (MariaDB / MySQL).
-- Column names follow the mappings in sqlConnect/dao/*.hbm.xml and productPrice/ProductPrice.hbm.xml.

CREATE TABLE IF NOT EXISTS aba_salutation (
    salutation_number INT NOT NULL PRIMARY KEY,
    title             VARCHAR(50),
    salutation_phrase VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS aba_address (
    address_number    BIGINT NOT NULL PRIMARY KEY,
    client_number     BIGINT NOT NULL DEFAULT 0,
    code_name         VARCHAR(50),
    is_inactive       BOOLEAN NOT NULL DEFAULT FALSE,
    last_name         VARCHAR(255),
    first_name        VARCHAR(255),
    supplement        VARCHAR(255),
    street            VARCHAR(255),
    postcode          VARCHAR(20),
    city              VARCHAR(100),
    country           VARCHAR(50),
    phone             VARCHAR(50),
    mobile            VARCHAR(50),
    fax               VARCHAR(50),
    email             VARCHAR(255),
    salutation_number INT NULL,
    INDEX (client_number),
    INDEX (code_name),
    INDEX (last_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS aba_contact (
    contact_id        BIGINT NOT NULL PRIMARY KEY,
    address_number    BIGINT NOT NULL,
    contact_number    INT NOT NULL DEFAULT 0,
    name              VARCHAR(255),
    first_name        VARCHAR(255),
    phone1            VARCHAR(50),
    mobile            VARCHAR(50),
    fax               VARCHAR(50),
    email             VARCHAR(255),
    INDEX (address_number)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS aba_mandant (
    number             INT NOT NULL PRIMARY KEY,
    access_key_bit     INT NOT NULL DEFAULT 0,
    database_host      VARCHAR(255),
    database_name      VARCHAR(64),
    database_user_name VARCHAR(64),
    database_password  VARCHAR(255),
    modification_date  TIMESTAMP NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS aba_branch (
    industrie_code INT NOT NULL PRIMARY KEY,
    label_key      VARCHAR(100),
    icon           VARCHAR(100)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS aba_customer_class (
    customer_class  CHAR(1) NOT NULL PRIMARY KEY,
    description     VARCHAR(255),
    visit_intervall INT NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS product_price (
    article_number    VARCHAR(50) NOT NULL,
    contry            VARCHAR(10) NOT NULL,
    modification_date TIMESTAMP NULL,
    article_group     VARCHAR(100),
    description       VARCHAR(255),
    ep                DECIMAL(12,3),
    vp                DECIMAL(12,3),
    surcharge         DECIMAL(12,3),
    rate              DECIMAL(12,3),
    PRIMARY KEY (article_number, contry)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
