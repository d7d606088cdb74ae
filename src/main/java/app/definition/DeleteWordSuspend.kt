/*
 * Removes the given favourite row through the dictionary repository's favourite DAO.
 */
package app.definition

import data.model.FavouriteModel

suspend fun deleteWord(viewModel: DefinitionViewModel, entity: FavouriteModel) {
    // IO work here
    viewModel.dictionaryRepository.favouriteDao.delete(entity)

}
