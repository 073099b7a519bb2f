package detail;

import java.io.Serializable;

/**
 * What the number detail screen (WhoNewNumDetail, extra "INFOVO") shows of one number: the lookup
 * result or the call/SMS log entry it was opened from.
 */
public class DetailInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String targetNumber = "";
    private String callType = "";
    private String serviceType = "";
    private String sourceInfo = "";
    private String mainInfo = "";
    private String actionMode = "";
    private String likeCount = "";
    private String dislikeCount = "";
    private String riskLevel = "";
    private String lastCallInfo = "";
    private String extraKey = "";
    private String descriptionValue = "";
    private String extraInfo2 = "";
    private String extraInfo3 = "";
    private String extraInfo4 = "";
    private String rankValue = "";
    private String risk2Value = "";
    private String scoreValue = "";
    private String scoreLabel = "";
    private String spIdx = "";
    private String callTimestamp = "";
    private String contactName = "";
    private String serviceName = "";
    private String photoUrl = "";

    public String getTargetNumber() {
        return targetNumber;
    }

    public void setTargetNumber(String targetNumber) {
        this.targetNumber = targetNumber;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getSourceInfo() {
        return sourceInfo;
    }

    public void setSourceInfo(String sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public String getMainInfo() {
        return mainInfo;
    }

    public void setMainInfo(String mainInfo) {
        this.mainInfo = mainInfo;
    }

    public String getActionMode() {
        return actionMode;
    }

    public void setActionMode(String actionMode) {
        this.actionMode = actionMode;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(String dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getLastCallInfo() {
        return lastCallInfo;
    }

    public void setLastCallInfo(String lastCallInfo) {
        this.lastCallInfo = lastCallInfo;
    }

    public String getExtraKey() {
        return extraKey;
    }

    public void setExtraKey(String extraKey) {
        this.extraKey = extraKey;
    }

    public String getDescriptionValue() {
        return descriptionValue;
    }

    public void setDescriptionValue(String descriptionValue) {
        this.descriptionValue = descriptionValue;
    }

    public String getExtraInfo2() {
        return extraInfo2;
    }

    public void setExtraInfo2(String extraInfo2) {
        this.extraInfo2 = extraInfo2;
    }

    public String getExtraInfo3() {
        return extraInfo3;
    }

    public void setExtraInfo3(String extraInfo3) {
        this.extraInfo3 = extraInfo3;
    }

    public String getExtraInfo4() {
        return extraInfo4;
    }

    public void setExtraInfo4(String extraInfo4) {
        this.extraInfo4 = extraInfo4;
    }

    public String getRankValue() {
        return rankValue;
    }

    public void setRankValue(String rankValue) {
        this.rankValue = rankValue;
    }

    public String getRisk2Value() {
        return risk2Value;
    }

    public void setRisk2Value(String risk2Value) {
        this.risk2Value = risk2Value;
    }

    public String getScoreValue() {
        return scoreValue;
    }

    public void setScoreValue(String scoreValue) {
        this.scoreValue = scoreValue;
    }

    public String getScoreLabel() {
        return scoreLabel;
    }

    public void setScoreLabel(String scoreLabel) {
        this.scoreLabel = scoreLabel;
    }

    public String getSpIdx() {
        return spIdx;
    }

    public void setSpIdx(String spIdx) {
        this.spIdx = spIdx;
    }

    public String getCallTimestamp() {
        return callTimestamp;
    }

    public void setCallTimestamp(String callTimestamp) {
        this.callTimestamp = callTimestamp;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
