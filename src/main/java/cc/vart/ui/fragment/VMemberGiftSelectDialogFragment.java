/*
 * Shows a non-cancellable dialog listing gift products, each with a flow layout of spec tags; the
 * user picks a product by tapping its name, then picks a spec tag. Selection state lives in fields
 * shared by the list adapter callbacks and the public getters. The caller reads these getters
 * after its listener fires. The cancel button sets isSelectNotNeedGiveaway and calls the listener
 * with the view tagged true. The confirm button calls it with the view tagged false, but only
 * after a spec id has been chosen. Either button dismisses the dialog.
 */
package cc.vart.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.VShopProductBean;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.newbean.ShopProductSpec;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 会员管理--会员赠送礼品列表弹窗
 */
public class VMemberGiftSelectDialogFragment extends DialogFragment {
    private ListView mListView;
    private List<VShopProductBean> shopProducts;
    private int shopProductSpecId;//选择的规格ID
    private int shopProductId;//获取到所选的是指哪一个礼品
    private View.OnClickListener onClickListener;
    private String specifications;//规格
    private boolean isTicketProduct;//是否提货
    private boolean isTicket;//是否是票
    /**
     * Row position of the expanded product; it starts at 0, so the first product is expanded when
     * the list first appears.
     */
    private int selectIndex;
    /**
     * Holds at most one entry, because onSelected clears the map before each put. The key is a
     * product row position and the value is the set of selected tag positions in that row.
     */
    private Map<Integer, Set<Integer>> selectedMap = new HashMap<>();//记录当前选中的规格位置

    public boolean getIsTicketProduct() {
        return isTicketProduct;
    }

    public boolean isSelectNotNeedGiveaway() {
        return isSelectNotNeedGiveaway;
    }

    public void setSelectNotNeedGiveaway(boolean selectNotNeedGiveaway) {
        isSelectNotNeedGiveaway = selectNotNeedGiveaway;
    }

    /**
     * Set to true only by the cancel button or the setter; confirming never sets it back to false.
     */
    private boolean isSelectNotNeedGiveaway = false;//是否选择了不需要赠品

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.v_fragment_member_gift_select, null);
        mListView = dialogView.findViewById(R.id.lv);
        // Reads the product list under the "ShopProducts" key; if it is absent, no adapter is set
        // and the list stays empty.
        shopProducts = (List<VShopProductBean>) getArguments().getSerializable("ShopProducts");
        if (shopProducts != null) {
            initAdapter();
        }
        dialogView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelectNotNeedGiveaway = true;
                if (onClickListener != null) {
                    // The tag lets one shared listener tell cancel (true) from confirm (false).
                    v.setTag(true);
                    onClickListener.onClick(v);
                }
                dismiss();
            }
        });

        // Reset here, but convert overwrites it from the product at selectIndex once the list rows
        // are bound.
        isTicketProduct = false;
        dialogView.findViewById(R.id.tvDetermine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // A spec id of 0 means no spec is chosen: nothing was tapped yet, the product
                    // was switched, or the tags were deselected. With no listener set, the dialog
                    // closes without this check.
                    if (shopProductSpecId == 0) {
                        Utils.alert(getActivity(), getString(R.string.please_select_gift_spec));
                        return;
                    }
                    v.setTag(false);
                    onClickListener.onClick(v);
                }
                dismiss();
            }
        });


        return new AlertDialog.Builder(getActivity()).setCancelable(false).setView(dialogView).create();
    }

    public int getShopProductId() {
        return shopProductId;
    }

    public int getShopProductSpecId() {
        return shopProductSpecId;
    }

    public String getSpecifications() {
        return specifications;
    }

    public boolean isTicket() {
        return isTicket;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void initAdapter() {
        mListView.setAdapter(new CommonAdapter<VShopProductBean>(getActivity(), this.shopProducts, R.layout.v_item_tag_flowlayout) {
            @Override
            public void convert(ViewHolder viewHolder, VShopProductBean vShopProductBean, int position) {
                viewHolder.setText(R.id.tvName, vShopProductBean.getName());
                TagFlowLayout mFlowLayout = (TagFlowLayout) viewHolder.getView(R.id.id_tagflowlayout);
                //商品名字
                TextView tvName = viewHolder.getView(R.id.tvName);
                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a different product's name moves the expansion to that row and
                        // clears both ids and all tag selections. The list is then rebound;
                        // tapping the already expanded name does nothing.
                        if (position != selectIndex) {
                            selectIndex = position;
                            shopProductId = 0;
                            shopProductSpecId = 0;
                            selectedMap.clear();
                            notifyDataSetChanged();
                        }

                    }
                });

                //选择的一项记录
                LinearLayout llSelect = viewHolder.getView(R.id.llSelect);
                if (position == selectIndex) {
                    llSelect.setVisibility(View.VISIBLE);
                    // isTicket and isTicketProduct follow whichever row at selectIndex was bound
                    // last, which is the currently expanded product.
                    isTicket = vShopProductBean.getIsTicket();
                    isTicketProduct = vShopProductBean.isTicketProduct();
                    tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.v_ic_check, 0);//设置右边的图标
                } else {
                    llSelect.setVisibility(View.GONE);
                    tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.v_ic_uncheck, 0);//设置右边的图标
                }

                // Tag clicks do nothing here; the chosen specs are read in the OnSelectListener
                // below.
                mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        return false;
                    }
                });
                // A fresh tag adapter is built on each bind from this product's spec list, so the
                // selection must be restored from selectedMap afterwards.
                final TagAdapter<ShopProductSpec> mAdapter = new TagAdapter<ShopProductSpec>(vShopProductBean.getShopProductSpec()) {
                    @Override
                    public View getView(FlowLayout parent, int position, ShopProductSpec shopProductSpec) {
                        TextView tv = (TextView) mInflater.inflate(R.layout.v_item_ticket_rates_3,
                                parent, false);
                        //设置属性和规格相连
                        if (shopProductSpec.getShopProductPropertys() != null) {
                            StringBuffer stringBuffer = new StringBuffer();
                            for (int i = 0; i < shopProductSpec.getShopProductPropertys().size(); i++) {
                                if (i == 0) {
                                    stringBuffer.append(shopProductSpec.getShopProductPropertys().get(i).getPropertyName());
                                } else {
                                    // A property name starts a new line when the text so far plus
                                    // the name passes 18 characters. For example, 12 characters
                                    // plus an 8-character name gives 20, so a newline is added;
                                    // the length count also includes earlier newlines.
                                    if (stringBuffer.length() + shopProductSpec.getShopProductPropertys().get(i).getPropertyName().length() > 18) {
                                        stringBuffer.append("\n" + shopProductSpec.getShopProductPropertys().get(i).getPropertyName());
                                    } else {
                                        stringBuffer.append(" " + shopProductSpec.getShopProductPropertys().get(i).getPropertyName());
                                    }

                                }
                            }
                            tv.setText(stringBuffer.toString());
                        }
                        return tv;
                    }
                };
                mFlowLayout.setAdapter(mAdapter);
                // Restores this row's selected tags from the map; rows with no entry get null.
                mAdapter.setSelectedList(selectedMap.get(viewHolder.getItemPosition()));

                mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        // Clearing first keeps selections to a single product, so choosing tags in
                        // one row drops any choice made in another row.
                        selectedMap.clear();
                        selectedMap.put(viewHolder.getItemPosition(), selectPosSet);
                        specifications = "";
                        List<Integer> specsId = new ArrayList<>();
                        for (Map.Entry<Integer, Set<Integer>> entry : selectedMap.entrySet()) {
                            LogUtil.i("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                            //取值
                            Set<Integer> specsSet = entry.getValue();
                            List<ShopProductSpec> shopProductSpecs = shopProducts.get(entry.getKey()).getShopProductSpec();

                            // Resets the spec id on every change; if nothing is selected in the
                            // set, the spec id stays 0 and confirming is blocked.
                            if (shopProductId != shopProducts.get(entry.getKey()).getId()) {
                                shopProductId = shopProducts.get(entry.getKey()).getId();
                            }
                            // Overwritten inside the loop below by each selected spec, so when
                            // several tags are selected, the last one in the set's iteration order
                            // wins.
                            shopProductSpecId= 0;

                            String names = shopProducts.get(entry.getKey()).getName();
                            // The text becomes the product name followed directly by each selected
                            // spec's property names joined with spaces and no wrapping. For
                            // example, "Cup" with "Red" and "L" gives "CupRed L".
                            specifications = names;

                            for (Integer spec : specsSet) {
                                // The tag position is used as the index into this product's spec
                                // list.
                                ShopProductSpec shopProductSpec = shopProductSpecs.get(spec);
                                if (shopProductSpec != null) {
                                    shopProductSpecId = shopProductSpec.getId();
                                    specsId.add(shopProductSpec.getId());

                                    if (shopProductSpec.getShopProductPropertys() != null) {
                                        StringBuffer stringBuffer = new StringBuffer();
                                        for (int i = 0; i < shopProductSpec.getShopProductPropertys().size(); i++) {
                                            if (i == 0) {
                                                stringBuffer.append(shopProductSpec.getShopProductPropertys().get(i).getPropertyName());
                                            } else {
                                                stringBuffer.append(" " + shopProductSpec.getShopProductPropertys().get(i).getPropertyName());
                                            }
                                        }
                                        specifications = specifications + stringBuffer.toString();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }

}
