package com.miroro.fora;

/**
 * Counts of the current profile and of all dictionaries, as the statistics dialog and the home
 * page show them.
 */
public class DatabaseStats {
    public String profileName;
    public String[] dictNames;
    public int dictionaryCount;
    public int profileDicts;
    public int articleCount;
    public int profileWords;
    public int allDicts;
    public int allWords;

    public DatabaseStats(String profileName, String[] dictNames, int enabledDicts, int profileDicts, int enabledWords,
            int profileWords, int allDicts, int allWords) {
        this.profileName = profileName;
        this.dictNames = dictNames;
        this.dictionaryCount = enabledDicts;
        this.profileDicts = profileDicts;
        this.articleCount = enabledWords;
        this.profileWords = profileWords;
        this.allDicts = allDicts;
        this.allWords = allWords;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Profile: ").append(profileName).append("\n");
        sb.append("Enabled: ").append(dictionaryCount).append(" of ").append(profileDicts).append(" dictionaries, ")
            .append(TextUtils.formatWithCommas(articleCount)).append(" of ").append(TextUtils.formatWithCommas(profileWords))
            .append(" articles\n");
        sb.append("Installed: ").append(allDicts).append(" dictionaries, ")
            .append(TextUtils.formatWithCommas(allWords)).append(" articles\n");
        for (int i = 0; i < dictNames.length; i++) sb.append("\n").append(dictNames[i]);
        return sb.toString();
    }
}
