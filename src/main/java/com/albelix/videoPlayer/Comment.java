/*
 * Holds one chat message shown under a stream, built from a live subscription event, from an entry
 * in a listed comment history, or from text the current user is about to send. Both server-side
 * constructors replace the sender name with the localized self label when the sender id matches
 * the signed-in user, so the user's own messages appear under that label. The text-only
 * constructor sets no ids and starts in the sending state, while the flags otherwise default to a
 * sent message.
 */
package com.albelix.videoPlayer;

import com.amazonaws.amplify.generated.graphql.DidAddItemCommentSubscription;
import com.amazonaws.amplify.generated.graphql.ListAllItemCommentsQuery;
import com.albelix.aitsport.R;
import com.albelix.config.Config;
import com.albelix.modal.AppUser;
import com.albelix.myfitapplib.App;
import com.albelix.utils.DateUtils;
import com.albelix.utils.TimeAgo;

import java.util.Date;

public class Comment {
    public String text;
    public String userId;
    public String userName;
    public String id;
    public String ackId;
    public boolean sending = false;
    public boolean sent = true;
    public Date time;
    public Comment(DidAddItemCommentSubscription.DidAddItemComment commentGQL){
        this.text = commentGQL.content();

            // createdTime is parsed as an ISO 8601 string with milliseconds; without it time stays
            // null and no age is shown.
            if (commentGQL.createdTime() != null){
                this.time = DateUtils.getDateFromISO8601_SSS_String(commentGQL.createdTime());

            }
            this.id = commentGQL.id();
            this.userId = commentGQL.userId();
            this.ackId = commentGQL.ackId();
            this.userName = commentGQL.name();
            AppUser user = Config.getInstance().getCurrentUser();
            // The subscription payload is matched against the user's MF id, while the list
            // constructor below matches the member id; both comparisons ignore case.
            if(userId.equalsIgnoreCase(user.getMfUserId())){
                this.userName = App.instance().getString(R.string.COMMENT_STREAM_SELF_USERNAME);
            }
            this.userId = commentGQL.userId();
        }
    public Comment(ListAllItemCommentsQuery.ListAllItemComment commentGQL){
        this.text = commentGQL.content();

        if (commentGQL.createdTime() != null){
            this.time = DateUtils.getDateFromISO8601_SSS_String(commentGQL.createdTime());

        }
        this.userId = commentGQL.userId();
        this.ackId = commentGQL.ackId();
        this.userName = commentGQL.name();
        AppUser user = Config.getInstance().getCurrentUser();
        if(userId.equalsIgnoreCase(user.getMemberId())){
            this.userName = App.instance().getString(R.string.COMMENT_STREAM_SELF_USERNAME);
        }
        this.userId = commentGQL.userId();
    }

    public Comment(String text){
        this.text = text;
        this.time = new Date();
        this.userName = App.instance().getString(R.string.COMMENT_STREAM_SELF_USERNAME);
        this.sending = true;
    }
    public String getText(){
        return this.text;
    }
    /**
     * Returns a relative age string from TimeAgo, or null when no creation time was parsed.
     */
    public String getMessageTimeToDisplay(){
        if (this.time != null){
            return TimeAgo.getTimeAgo(this.time);
        }
        return null;
    }
}
