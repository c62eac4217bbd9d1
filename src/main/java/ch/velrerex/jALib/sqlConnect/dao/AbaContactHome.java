package ch.velrerex.jALib.sqlConnect.dao;

import org.hibernate.SessionFactory;

/**
 * Home object (DAO) for AbaContact; the subclass supplies the session factory through getSessionFactory().
 */
public abstract class AbaContactHome {

    /**
     * @return the factory whose current session the methods use
     */
    protected abstract SessionFactory getSessionFactory();
}
