package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * The part every demand list item shares: its ids, title, type text, status and whether the
 * poster is verified. Subclasses hold the fields.
 */
public abstract class BaseDemandBean implements Serializable {

    public abstract String getDemandId();

    public abstract void setDemandId(String demandId);

    public abstract String getTitle();

    public abstract void setTitle(String title);

    public abstract String getId();

    public abstract void setId(String id);

    public abstract String getTypeContext();

    public abstract void setTypeContext(String typeContext);

    public abstract String getDstatus();

    public abstract void setDstatus(String dstatus);

    public abstract String getIsAuthentication();

    public abstract void setIsAuthentication(String isAuthentication);
}
