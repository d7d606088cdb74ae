/*
 * Adds the given favourite row through the dictionary repository's favourite DAO.
 */
package app.definition

import data.model.FavouriteModel

suspend fun insertWord(viewModel: DefinitionViewModel, entity: FavouriteModel) {
    // IO work here
    viewModel.dictionaryRepository.favouriteDao.insert(entity)

}
