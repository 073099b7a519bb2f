package model;

/**
 * One row of TB_ANDR_GPLAY_EVAL_MST: when to ask for a Play Store rating (yyyyMMdd) and whether it
 * was asked ("0" not yet).
 */
public class GPlayEvalMst {
    public String evalDate = "0";
    public String evalFlg = "0";
}
