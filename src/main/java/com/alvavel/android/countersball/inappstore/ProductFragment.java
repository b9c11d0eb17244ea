/*
 * Shows the store's products in a two-column grid. The host calls loadData or reload, which show
 * the progress bar and start a ProductLoader under loader id 0. onLoadFinished hides the progress
 * bar and then shows an error, the items, or an empty message. Each row wraps its JsonMap in a
 * Product, asks ShopActivity whether it is owned, and shows the price. The row's button opens a
 * popup whose choices forward to ShopActivity's retrieveProduct or doPurchase. Because of the
 * casts, the fragment must be hosted by ShopActivity.
 */
package com.alvavel.android.countersball.inappstore;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appspot.alvavel_inappstore.inappstore.model.JsonMap;
import com.alvavel.android.countersball.R;
import com.alvavel.android.countersball.ShopActivity;
import com.alvavel.android.countersball.managers.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class ProductFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<JsonMap>> {

    ProductAdapter mAdapter;

    RecyclerView mRecyclerView;

    ProgressBar mProgressView;

    TextView mMessageView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product, container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The second argument is the span count: two columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        mProgressView = (ProgressBar) rootView.findViewById(R.id.progressView);
        mMessageView = (TextView) rootView.findViewById(R.id.message);

        // Create an empty adapter we will use to display the loaded data.
        mAdapter = new ProductAdapter();
        mRecyclerView.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public Loader<List<JsonMap>> onCreateLoader(int id, Bundle args) {
        // The loader fetches through InappstoreUtils.getProducts, so InappstoreUtils.build must
        // have run before loading starts.
        return new ProductLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<JsonMap>> loader, List<JsonMap> data) {
        showProgress(false);
        ProductLoader productLoader = (ProductLoader) loader;
        // The exception is checked first because the loader returns null on failure; a null list
        // alone would otherwise show the empty message instead of the error.
        if (productLoader.getException() != null) {
            mMessageView.setVisibility(View.VISIBLE);
            mMessageView.setText(R.string.error_shop_loading);
        } else if (data != null && data.size() > 0) {
            mMessageView.setVisibility(View.GONE);
            // The adapter is only updated when there are items. On an error or an empty result,
            // the rows already shown stay in place under the message.
            mAdapter.setData(data);
        } else {
            mMessageView.setVisibility(View.VISIBLE);
            mMessageView.setText(R.string.no_items);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<JsonMap>> loader) {
        // setData ignores null, so a reset leaves the current rows in place.
        mAdapter.setData(null);
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment after a
     * configuration change.
     */
    public ProductFragment() {
    }

    public static ProductFragment newInstance() {
        ProductFragment fragment = new ProductFragment();
        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);
        return fragment;
    }

    public void loadData() {
        showProgress(true);
        // initLoader reuses loader 0 if it already exists, and hands back its last result if it
        // has one, rather than fetching again.
        getLoaderManager().initLoader(0, null, this);
    }

    public void reload() {
        showProgress(true);
        // restartLoader throws away loader 0 and creates a fresh one. startLoading then runs
        // onStartLoading, which forces a new fetch.
        getLoaderManager().restartLoader(0, null, this).startLoading();
    }

    public void refresh() {
        // Rebinding every row makes setProduct ask ShopActivity about ownership again, so prices
        // and menus reflect a purchase made since the last bind.
        mAdapter.notifyDataSetChanged();
    }

    public void onProductMenuItemClicked(MenuItem item, Product product) {
        // Menu ids other than retrieve and buy are ignored.
        switch (item.getItemId()) {
            case R.id.action_retrieve:
                ((ShopActivity) getActivity()).retrieveProduct(product.getKey());
                break;
            case R.id.action_buy:
                ((ShopActivity) getActivity()).doPurchase(product.getKey(), product.getSku());
                break;
        }
    }

    public void showProgress(final boolean show) {
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public class ProductAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * The adapter owns this list. setData copies the items in rather than keeping the caller's
         * list.
         */
        private ArrayList<JsonMap> dataset = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_row, parent, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            JsonMap jsonmap = dataset.get(position);
            holder.setProduct(jsonmap);
        }

        @Override
        public int getItemCount() {
            return dataset.size();
        }

        public void setData(List<JsonMap> items) {
            if (items != null) {
                // We should use a smart way of handling updates, but for now
                // just flushing the old data and replacing that was loaded.
                dataset.clear();
                dataset.addAll(items);
                notifyDataSetChanged();
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

        private Product product;

        private TextView text1;
        private TextView text2;
        private ImageView image;
        private ImageButton button;

        public ViewHolder(View itemView) {
            super(itemView);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            image = (ImageView) itemView.findViewById(R.id.image);
            button = (ImageButton) itemView.findViewById(R.id.button);

            button.setOnClickListener(this);
            // The whole row also gets this listener, but onClick acts only on the button's id, so
            // taps elsewhere on the row do nothing.
            itemView.setOnClickListener(this);
        }

        public void setProduct(JsonMap jsonmap) {
            product = new Product(jsonmap);
            boolean isOwned = ((ShopActivity) getActivity()).isOwned(product);
            // Ownership is stored on the Product so onClick can later choose the popup menu
            // without asking the activity again.
            product.setOwned(isOwned);

            String imgUri = product.getImage();
            ImageManager.getInstance(getActivity()).displayImage(imgUri, image);

            String price;
            if (isOwned) price = getString(R.string.owned);
            else
                price = product.getPrice().equalsIgnoreCase("0.00") ? getString(R.string.free) : "$" + product.getPrice();

            text1.setText(product.getName());
            text2.setText(price);
            // Owned or zero-priced products get green text, and everything else gets red. For
            // example, "1.99" not owned gives red.
            int color = isOwned || product.getPrice().equalsIgnoreCase("0.00") ? R.color.green : R.color.red;
            text2.setTextColor(getResources().getColor(color));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button:
                    //Creating the instance of PopupMenu
                    PopupMenu popup = new PopupMenu(getActivity(), v);
                    //Inflating the Popup using xml file
                    MenuInflater inflater = popup.getMenuInflater();
                    // Owned and zero-priced products get the free menu; all others get the premium
                    // menu.
                    boolean isFree = product.isOwned() || product.getPrice().equalsIgnoreCase("0.00");
                    inflater.inflate(isFree ? R.menu.free : R.menu.premium, popup.getMenu());
                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(this);
                    popup.show(); //showing popup menu
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            onProductMenuItemClicked(item, product);
            // Returning true marks the click as handled.
            return true;
        }
    }
}
