/*
 * Paged list wrapper whose counts and data array come from the JSON.
 */
package net.obdato.app.extranet.cmls.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonListResponse<T> extends JsonResponse
{
  public int pageIndex;

  public int pageSize;

  @SerializedName(value = "pageMax")
  public int totalPage;

  @SerializedName(value = "totalNum")
  public int totalRecord;

  @SerializedName(value = "data")
  public List<T> datas;

  public List<T> getListData()
  {
    return this.datas != null ? this.datas : null;
  }

  public int getTotalPage()
  {
    return this.totalPage;
  }

  public int getTotalRecord()
  {
    return this.totalRecord;
  }

  /**
   * With totalPage 1, pageSize 20 and totalRecord 25, the record test makes this true.
   */
  public boolean isOverflow1Page()
  {
    return (this.totalPage > 1) || (this.totalRecord > this.pageSize);
  }

  /**
   * Page 3 of 3 gives true, as does any non-negative index when totalPage is 0.
   */
  public boolean isLoadAllComplete()
  {
    return this.pageIndex >= this.totalPage;
  }

  public boolean isEmpty()
  {
    return this.totalRecord <= 0;
  }
}
