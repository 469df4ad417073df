/*
 * Turns JSON response strings into lists of model objects for the app's screens. Each parse method
 * reads one array (under content, data, goods, pages.root, or a top-level array), builds one
 * object per element, copies named keys into setters and prepends a fixed host to image paths.
 * Results go into a list field owned by this instance, and that same list object is returned
 * rather than a copy, so later calls change a list an earlier caller still holds. Any
 * JSONException, such as a missing key or a wrong type, is printed and the method returns null.
 */
package com.solrinor.model;

import com.solrinor.attributeClass.FenLeiItem;
import com.solrinor.attributeClass.FenLeiLeft;
import com.solrinor.attributeClass.FenLeiRight;
import com.solrinor.attributeClass.FenLeiRightup;
import com.solrinor.attributeClass.GoodsCollect;
import com.solrinor.attributeClass.IndexFenLei;
import com.solrinor.attributeClass.IndexHeadImage;
import com.solrinor.attributeClass.Index_gridView;
import com.solrinor.attributeClass.NowDay;
import com.solrinor.attributeClass.OrderGoods;
import com.solrinor.attributeClass.Shop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 提供应用所有的数据
 */
public class GetJsonData {

	/**
	 * Each list is created once per instance and reused across calls; getFenLeiItem and
	 * getFenLeiItemTuangou share listFenLeiItem, so calling either one clears the list the other
	 * returned.
	 */
	private List<IndexHeadImage> listheadimage = new ArrayList<IndexHeadImage>();
	private List<FenLeiLeft>listfenleileft  =new ArrayList<FenLeiLeft>();
	private List<FenLeiRight>listfenleiright =new ArrayList<FenLeiRight>();
	private List<FenLeiRightup> listfenleirightup =new ArrayList<FenLeiRightup>();
	private List<Index_gridView> listindexgridView = new ArrayList<Index_gridView>();
	private List<IndexFenLei> listindexfenlei = new ArrayList<IndexFenLei>();
	private List<OrderGoods> listinorder = new ArrayList<OrderGoods>();
	private List<FenLeiItem> listFenLeiItem = new ArrayList<FenLeiItem>();
	private List<GoodsCollect> listCollect= new ArrayList<GoodsCollect>();
	private List<Shop> listShop = new ArrayList<Shop>();
	private List<NowDay> listNowDay = new ArrayList<NowDay>();
	
	/**
	 * Reads the content array, building one element per entry with its id, name, link and image
	 * path, and returns the listheadimage field itself.
	 */
	public List<IndexHeadImage> getHeadImage(String data){
		
		try {
			JSONObject jobj = new JSONObject(data);
			JSONArray jsonarray = jobj.getJSONArray("content");
			for (int i = 0; i < jsonarray.length(); i++) {
				IndexHeadImage il = new IndexHeadImage();
				JSONObject jsonObjectbomom = jsonarray.getJSONObject(i);
				il.setAdId(jsonObjectbomom.getString("adId"));
				il.setAdName(jsonObjectbomom.getString("adName"));
				il.setAdURL(jsonObjectbomom.getString("adURL"));
				// Only the image path gets the host prefix; adURL is stored exactly as received.
				il.setAdFile("http://shop.example/" +jsonObjectbomom.getString("adFile"));
				listheadimage.add(il);
			}
			return listheadimage;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Reached only after a JSONException; items added before the failure stay in the field
		// list, but the caller receives null.
		return null;
	}

	//获取限时购物数据
	public List<NowDay> geNowDaydata(String data ){
		// Cleared first, so the result holds only this response's items even if an earlier call
		// failed midway.
		listNowDay.clear();
		try {
			  JSONObject joString = new JSONObject(data);
			  // This response keeps its items under data rather than content.
			  JSONArray jsonArray = joString.getJSONArray("data");
			  for (int i = 0; i < jsonArray.length(); i++) {
				NowDay nowDay = new NowDay();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				nowDay.setGoodsId(jsonObject.getString("goodsId"));
				nowDay.setGoodsName(jsonObject.getString("goodsName"));
				nowDay.setGoodsImg("http://shop.example/"+ jsonObject.getString("goodsImg"));
				nowDay.setMarketPrice(jsonObject.getString("marketPrice"));
				nowDay.setShopPrice(jsonObject.getString("shopPrice"));
				nowDay.setGoodsSpec(jsonObject.getString("goodsSpec"));
				listNowDay.add(nowDay);
			}
			  return listNowDay;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	 /*
	  * 分类界面左边listveiw里的数据
	  */
	public List<FenLeiLeft> getFenleiDataLeft(String data){
	
		try {
			JSONObject jobj = new JSONObject(data);
			JSONArray jarra = jobj.getJSONArray("content");
			for (int i = 0; i < jarra.length(); i++) {
				FenLeiLeft fenLeileitem = new FenLeiLeft();
				JSONObject job = jarra.getJSONObject(i);
				fenLeileitem.setCatId(job.getString("catId"));
				// catImg is stored as received here, while the right-side and home-page category
				// parsers prepend the host to it.
				fenLeileitem.setCatImg(job.getString("catImg"));
				fenLeileitem.setCatName(job.getString("catName"));
				fenLeileitem.setParentId(job.getString("parentId"));
				listfenleileft.add(fenLeileitem);
			}
			return listfenleileft;
		} catch (JSONException e) {
		   e.printStackTrace();
		}
		return null;
	}
	
	/*
	 * 分类界面右边DAapter里的数据
	 */
	public List<FenLeiRightup> getFenleiDataRightup(String data){
		listfenleirightup.clear();
		try {
			JSONObject jobj = new JSONObject(data);
			JSONArray jarra = jobj.getJSONArray("content");
			for (int i = 0; i < jarra.length(); i++) {
				FenLeiRightup fenLeileitem = new FenLeiRightup();
				JSONObject job = jarra.getJSONObject(i);
				fenLeileitem.setCatId(job.getString("catId"));
				fenLeileitem.setCatImg("http://shop.example/"+job.getString("catImg"));
				fenLeileitem.setCatName(job.getString("catName"));
				fenLeileitem.setParentId(job.getString("parentId"));
				listfenleirightup.add(fenLeileitem);
			}
			return listfenleirightup;
		} catch (JSONException e) {
		   e.printStackTrace();
		}
		return null;
	}
	
	/*
	 * 分类界面右边Gridview里的数据
	 */
	public List<FenLeiRight> getFenleiDataRight(String data){
		listfenleiright.clear();
		try {
			JSONObject jobj = new JSONObject(data);
			JSONArray jarra = jobj.getJSONArray("content");
			for (int i = 0; i < jarra.length(); i++) {
				FenLeiRight fenLeileitemgrid = new FenLeiRight();
				JSONObject job = jarra.getJSONObject(i);
				// Each element becomes a brand entry; only brandIco gets the host prefix.
				fenLeileitemgrid.setBrandId( job.getString("brandId"));
				fenLeileitemgrid.setBrandName( job.getString("brandName"));
				fenLeileitemgrid.setBrandIco("http://shop.example/" +  job.getString("brandIco"));
				listfenleiright.add(fenLeileitemgrid);
	
			}
			return listfenleiright;
		} catch (JSONException e) {
		   e.printStackTrace();
		}
		return null;
		
	}
	
	/*
	 * 首页推荐单品数据
	 */
	public List<Index_gridView> getIndexGridview(String data)
	{
		listindexgridView.clear();
		try {
			JSONObject jobj = new JSONObject(data);
			JSONArray jarra = jobj.getJSONArray("content");
			for (int i = 0; i < jarra.length(); i++) {
				Index_gridView fenLeileitem = new Index_gridView();
				JSONObject job = jarra.getJSONObject(i);
				fenLeileitem.setGoodsId(job.getString("goodsId"));
				fenLeileitem.setGoodsName(job.getString("goodsName"));
				fenLeileitem.setGoodsImg("http://shop.example/" +  job.getString("goodsImg"));
				fenLeileitem.setShopPrice(job.getString("shopPrice"));
				// The goodsSpec value from the response is stored through setGoodsconten.
				fenLeileitem.setGoodsconten(job.getString("goodsSpec"));
				listindexgridView.add(fenLeileitem);
			}
		  return listindexgridView;
		} catch (JSONException e) {
		     e.printStackTrace();
		}
		
		return null;
		
	}
		
	/**
	 * 首页显示分类：前两个分类，每个分类后面跟着它的热门商品
	 */
public List<IndexFenLei> getIndexfenlei(String data){	
	listindexfenlei.clear();
		try {
			JSONObject jobj = new JSONObject(data);
			JSONArray jarra = jobj.getJSONArray("content");
			// At most the first two categories are read, and each category row is followed in the
			// flat list by its hot goods. Example: categories A with three hot goods, B with none
			// and a third C give [A, a1, a2, a3, B]; C is never read.
			for (int i = 0; i <2 && i < jarra.length(); i++) {
				IndexFenLei fenLeileitem = new IndexFenLei();
				JSONObject job = jarra.getJSONObject(i);
				fenLeileitem.setCatId(job.getString("catId"));
				fenLeileitem.setCatImg("http://shop.example/"+job.getString("catImg"));
				fenLeileitem.setCatName(job.getString("catName"));
				fenLeileitem.setParentId(job.getString("parentId"));
				listindexfenlei.add(fenLeileitem);	
				// hotGoods must be present on each category read; if it is missing, getJSONArray
				// throws and the whole call returns null.
				JSONArray jarra1 = job.getJSONArray("hotGoods");
				if (jarra1.length()==0) {
					
				}else {
					for (int j= 0; j < jarra1.length(); j++) {
						// Goods rows reuse the IndexFenLei type but set only goods fields, while
						// category rows set only category fields, so readers of the list must tell
						// the two apart by which fields are set.
						IndexFenLei fenLeileitem1 = new IndexFenLei();
						JSONObject job1 = jarra1.getJSONObject(j);
						fenLeileitem1.setGoodsId(job1.getString("goodsId"));
						fenLeileitem1.setGoodsName(job1.getString("goodsName"));
						fenLeileitem1.setGoodsImg("http://shop.example/"+job1.getString("goodsImg"));
						fenLeileitem1.setShopPrice(job1.getString("shopPrice"));
						listindexfenlei.add(fenLeileitem1);
					}
				}	
		   }
			return listindexfenlei;
		} catch (JSONException e) {
		    e.printStackTrace();
		}
		return null;
	}

/**
 * Parses the goods array of an order response; each entry also carries its shop's name and
 * free-delivery amount, and cnt is passed on as a string.
 */
public List<OrderGoods> getOrderGoods(String data){
	listinorder.clear();
	try {
		JSONObject jobj = new JSONObject(data);
		JSONArray jarra = jobj.getJSONArray("goods");
		for (int i = 0; i < jarra.length(); i++) {
			OrderGoods fenLeileitem = new OrderGoods();
			JSONObject job = jarra.getJSONObject(i);
			fenLeileitem.setGoodsId(job.getString("goodsId"));
			fenLeileitem.setGoodsName(job.getString("goodsName"));
			fenLeileitem.setGoodsThums("http://shop.example/"+job.getString("goodsThums"));
			fenLeileitem.setShopPrice(job.getString("shopPrice"));
			fenLeileitem.setDeliveryFreeMoney(job.getString("deliveryFreeMoney"));
		    fenLeileitem.setShopName(job.getString("shopName"));
		    fenLeileitem.setCnt(job.getString("cnt"));
			listinorder.add(fenLeileitem);
		}
	
	return listinorder;
	} catch (JSONException e) {
	     e.printStackTrace();
	}
	
	return null;
	
}


/*
 * 分类里item商品的信息
 */
public List<FenLeiItem> getFenLeiItem(String data){
	
	listFenLeiItem.clear();
	try {
		JSONObject jobj = new JSONObject(data);
		// Category goods come under data; each entry also copies the sales count and the selling
		// shop's name and address.
		JSONArray jarra = jobj.getJSONArray("data");
		for (int i = 0; i < jarra.length(); i++) {
			FenLeiItem fenLeileitem = new FenLeiItem();
			JSONObject job = jarra.getJSONObject(i);
			fenLeileitem.setGoodsId(job.getString("goodsId"));
			fenLeileitem.setGoodsName(job.getString("goodsName"));
			fenLeileitem.setGoodsSpec(job.getString("goodsSpec"));
			fenLeileitem.setGoodsImg("http://shop.example/"+job.getString("goodsImg"));
			fenLeileitem.setShopPrice(job.getString("shopPrice"));
			fenLeileitem.setSaleCount(job.getString("saleCount"));
			fenLeileitem.setShopAddress(job.getString("shopAddress"));
			fenLeileitem.setShopName(job.getString("shopName"));
			listFenLeiItem.add(fenLeileitem);
		}
	
	return listFenLeiItem;
	} catch (JSONException e) {
	     e.printStackTrace();
	}
	
	return null;
}

/////团购数据
public List<FenLeiItem> getFenLeiItemTuangou(String data){
	
	listFenLeiItem.clear();
	try {
		JSONObject jobj = new JSONObject(data);
		// jobj is reassigned to the nested pages object, so items are read from pages.root; a
		// missing pages or root key ends in null.
		jobj = jobj.getJSONObject("pages");
		JSONArray jarra = jobj.getJSONArray("root");
		for (int i = 0; i < jarra.length(); i++) {
			FenLeiItem fenLeileitem = new FenLeiItem();
			JSONObject job = jarra.getJSONObject(i);
			fenLeileitem.setGoodsId(job.getString("goodsId"));
			// Group-buy keys differ from the category feed: name, remark and price fill goodsName,
			// goodsSpec and shopPrice.
			fenLeileitem.setGoodsName(job.getString("name"));
			fenLeileitem.setGoodsSpec(job.getString("remark"));
			fenLeileitem.setGoodsImg("http://shop.example/"+job.getString("goodsImg"));
			fenLeileitem.setShopPrice(job.getString("price"));
			fenLeileitem.setSaleCount(job.getString("saleCount"));
			fenLeileitem.setShopAddress(job.getString("shopAddress"));
			fenLeileitem.setShopName(job.getString("shopName"));
			listFenLeiItem.add(fenLeileitem);
		}
	
	return listFenLeiItem;
	} catch (JSONException e) {
	     e.printStackTrace();
	}
	
	return null;
}



public List<GoodsCollect> getCollect(String data){
	listCollect.clear();
	
	try {
		// The response body must itself be a JSON array; a body wrapped in an object throws here
		// and the method returns null.
		JSONArray jsonarray =new JSONArray(data);
		for (int i = 0; i < jsonarray.length(); i++) {
			GoodsCollect goodsCollect = new GoodsCollect();
			JSONObject jsonObject = jsonarray.getJSONObject(i);
			goodsCollect.setGoodsId(jsonObject.getString("goodsId"));
			goodsCollect.setTitle(jsonObject.getString("goodsName"));
			goodsCollect.setImageUri("http://shop.example/" +jsonObject.getString("goodsImg"));
			goodsCollect.setMoney(jsonObject.getString("shopPrice"));
			// isBest is stored through setZannumber.
			goodsCollect.setZannumber(jsonObject.getString("isBest"));
			listCollect.add(goodsCollect);
		}
	   return listCollect;
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return null;
}
 /*
  * 获取商家信息
  */
public List<Shop> getShop(String data){
	listShop.clear();
	try{
		// Also parses a top-level array; only shopImg gets the host prefix, and shopAddress is
		// kept as received.
		JSONArray jsonArray = new JSONArray(data);
		for (int i = 0; i < jsonArray.length(); i++) {
			Shop shop = new Shop();
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			shop.setShopId(jsonObject.getString("shopId"));
			shop.setShopName(jsonObject.getString("shopName"));
			shop.setShopImg("http://shop.example/"+jsonObject.getString("shopImg"));
			shop.setShopAddress(jsonObject.getString("shopAddress"));
			listShop.add(shop);
		}
		
		return listShop;
	}catch(JSONException  e){
		e.printStackTrace();
	}
	return null;
}


}
