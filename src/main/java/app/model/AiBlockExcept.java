package app.model;

/**
 * One number excepted from the automatic block (TB_ANDR_AI_BLOCK_EXCEPT) and when it was added.
 */
public class AiBlockExcept {
    public String telNo = "";
    public String regDate = "";
}
