package com.wh.us.model.object;

/**
 * A leg of a ticket: the selection bet on, with the line it was placed at (original) and the line
 * the placement gave it.
 */
public class WHLeg {

    /**
     * A string here, while WHBetSlipSingleSelection sends selection ids as long.
     */
    private String selectionId;
    private String betType;
    /**
     * bi and betType together match this leg to a WHBetPlacementSelection of a placement update.
     */
    private String bi;
    private String legName;
    private String eventName;
    private String marketName;
    private String marketType;
    private String startAt;
    /**
     * teasedSelectionName goes with teased. A WHTeaser gives the points a tease moves lines by.
     */
    private boolean teased;
    private String teasedSelectionName;
    /**
     * The original fields hold the line the leg was placed at. line, points and their formatted
     * forms hold what the placement gave. The two can differ after a move (see MISMATCH).
     */
    private String originalLine;
    private String originalLineFormatted;
    private String originalPoints;
    private String originPointsFormatted;
    private String line;
    private String lineFormatted;
    private String points;
    private String pointsFormatted;

    /**
     * All values stay strings as given; nothing here parses or formats them.
     */
    public String getSelectionId() { return selectionId; }
    public void setSelectionId(String selectionId) { this.selectionId = selectionId; }
    public String getBetType() { return betType; }
    public void setBetType(String betType) { this.betType = betType; }
    public String getBi() { return bi; }
    public void setBi(String bi) { this.bi = bi; }
    public String getLegName() { return legName; }
    public void setLegName(String legName) { this.legName = legName; }
    public String getEventName() { return eventName; }
    public void setEventName(String eventName) { this.eventName = eventName; }
    public String getMarketName() { return marketName; }
    public void setMarketName(String marketName) { this.marketName = marketName; }
    public String getMarketType() { return marketType; }
    public void setMarketType(String marketType) { this.marketType = marketType; }
    public String getStartAt() { return startAt; }
    public void setStartAt(String startAt) { this.startAt = startAt; }
    public boolean isTeased() { return teased; }
    public void setTeased(boolean teased) { this.teased = teased; }
    public String getTeasedSelectionName() { return teasedSelectionName; }
    public void setTeasedSelectionName(String teasedSelectionName) { this.teasedSelectionName = teasedSelectionName; }
    public String getOriginalLine() { return originalLine; }
    public void setOriginalLine(String originalLine) { this.originalLine = originalLine; }
    public String getOriginalLineFormatted() { return originalLineFormatted; }
    public void setOriginalLineFormatted(String originalLineFormatted) { this.originalLineFormatted = originalLineFormatted; }
    public String getOriginalPoints() { return originalPoints; }
    public void setOriginalPoints(String originalPoints) { this.originalPoints = originalPoints; }
    public String getOriginPointsFormatted() { return originPointsFormatted; }
    public void setOriginPointsFormatted(String originPointsFormatted) { this.originPointsFormatted = originPointsFormatted; }
    public String getLine() { return line; }
    public void setLine(String line) { this.line = line; }
    public String getLineFormatted() { return lineFormatted; }
    public void setLineFormatted(String lineFormatted) { this.lineFormatted = lineFormatted; }
    public String getPoints() { return points; }
    public void setPoints(String points) { this.points = points; }
    public String getPointsFormatted() { return pointsFormatted; }
    public void setPointsFormatted(String pointsFormatted) { this.pointsFormatted = pointsFormatted; }
}
