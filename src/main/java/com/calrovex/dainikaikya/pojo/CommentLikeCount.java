/*
 * Carries a thumbs-up count, a thumbs-down count, a comment count and a result value, all as
 * strings copied in and out unchanged.
 */
package com.calrovex.dainikaikya.pojo;

import java.io.Serializable;

public class CommentLikeCount implements Serializable
{
    /**
     * A fixed version id keeps serialized copies readable after compatible field changes; change
     * it only when older forms must be rejected.
     */
    private static final long serialVersionUID = 1L;
    private String ThumbsUpCount;

    private String ThumbsDownCount;

    /**
     * Unlike NewsItem's thumbs getters, these accessors give no default, so a value never set
     * stays null.
     */
    private String comment_count;

    private String Result;

    public String getThumbsUpCount ()
    {
        return ThumbsUpCount;
    }

    public void setThumbsUpCount (String ThumbsUpCount)
    {
        this.ThumbsUpCount = ThumbsUpCount;
    }

    public String getThumbsDownCount ()
    {
        return ThumbsDownCount;
    }

    public void setThumbsDownCount (String ThumbsDownCount)
    {
        this.ThumbsDownCount = ThumbsDownCount;
    }

    public String getComment_count ()
    {
        return comment_count;
    }

    public void setComment_count (String comment_count)
    {
        this.comment_count = comment_count;
    }

    public String getResult ()
    {
        return Result;
    }

    public void setResult (String Result)
    {
        this.Result = Result;
    }
}
