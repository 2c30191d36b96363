/*
 * Response wrapper pairing a list of BankInforVo entries with a message and a STATUS string, all
 * null until set.
 */
package com.brirevia.mbank.entity;

import com.brinevik.entity.BaseVo;

import java.util.List;

/**
 * 银行信息vo
 * 
 */
public class BankInforListVo extends BaseVo {

    private static final long serialVersionUID = 1L;

    private List<BankInforVo> list;

    private String respMsg;

    private String STATUS;
    

    /**
     * Bean-style accessors name this property bankInfo rather than list, so mapping by getter and
     * setter names sees bankInfo.
     */
    public List<BankInforVo> getBankInfo() {
        return list;
    }

    public void setBankInfo(List<BankInforVo> list) {
        this.list = list;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }
    public String getSTATUS() {
        return STATUS;
    }
    public void setSTATUS(String sTATUS) {
        STATUS = sTATUS;
    }
}
