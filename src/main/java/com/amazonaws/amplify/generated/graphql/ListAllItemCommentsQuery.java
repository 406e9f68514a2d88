/*
 * Each instance holds one comment from an item's history as five final strings. The constructor
 * sets them once and the accessors return them. DidAddItemCommentSubscription.DidAddItemComment
 * extends this class and adds an id, so code that reads comments through these accessors takes
 * either type. createdTime is kept as an unparsed string: the tests pass offset timestamps, null,
 * or plain words.
 */
package com.amazonaws.amplify.generated.graphql;

/**
 * The app's GraphQL query for an item's comment history, written by hand with the accessors
 * Comment reads.
 */
public final class ListAllItemCommentsQuery {

    public static class ListAllItemComment {

        private final String content;
        private final String createdTime;
        private final String userId;
        private final String ackId;
        private final String name;

        public ListAllItemComment(String content, String createdTime, String userId, String ackId, String name) {
            this.content = content;
            this.createdTime = createdTime;
            this.userId = userId;
            this.ackId = ackId;
            this.name = name;
        }

        public String content() {
            return content;
        }

        public String createdTime() {
            return createdTime;
        }

        public String userId() {
            return userId;
        }

        public String ackId() {
            return ackId;
        }

        public String name() {
            return name;
        }
    }
}
