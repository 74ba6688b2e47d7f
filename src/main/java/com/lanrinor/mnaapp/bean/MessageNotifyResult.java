/*
 * Unread-count response with four counters stored as strings. The int getters parse them with 0 as
 * the fallback, isHasUnRead is true when any counter is above zero, and the Str getters cap the
 * shown text at "99+".
 */
package com.lanrinor.mnaapp.bean;

public class MessageNotifyResult extends BaseBean {
    public MessageNotifyData data;

    public class MessageNotifyData extends BaseBean {
        public String activitycount;
        public String commentscount;
        public String curriculumcount;
        public String systemcount;

        public boolean isHasUnRead() {
            return getSystemcount() > 0 || getActivitycount() > 0 || getCommentscount() > 0 || getCurriculumcount() > 0;
        }

        public String getActivitycountStr() {
            int count = getActivitycount();
            // 99 shows as "99", 100 or more shows as "99+", and a missing count shows as "0".
            return count > 99 ? "99+" : (count + "");
        }

        public String getSystemcountStr() {
            int count = getSystemcount();
            return count > 99 ? "99+" : (count + "");
        }

        public String getCommentscountStr() {
            int count = getCommentscount();
            return count > 99 ? "99+" : (count + "");
        }

        public String getCurriculumcountStr() {
            int count = getCurriculumcount();
            return count > 99 ? "99+" : (count + "");
        }

        public int getActivitycount() {
            return convertStringToInteger(activitycount, 0);
        }

        public int getCommentscount() {
            return convertStringToInteger(commentscount, 0);
        }

        public int getCurriculumcount() {
            return convertStringToInteger(curriculumcount, 0);
        }

        public int getSystemcount() {
            return convertStringToInteger(systemcount, 0);
        }
    }
}
